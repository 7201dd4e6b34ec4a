/*
 * Singleton store for three score lists of NSDictionary entries: local highscores, VIP names with
 * kill counts, and an online list that is only ever created empty. The local and VIP lists are
 * loaded from hslocal.plist and hsvip.plist in the app context. When a load fails they are rebuilt
 * from defaults and rewritten: the bundled asset for local, string resources for VIP. Edits happen
 * in memory and are persisted only by the store methods. VIP kills are counted by addKillForVIP
 * and written out by saveKillsVIP.
 */
package com.hg.shark.game;

import android.util.Log;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSDictionary;

import java.util.ArrayList;

public class Score{

	/**
	 * Created on the first sharedInstance() call; the method is synchronized so concurrent first
	 * calls still produce one instance.
	 */
	private static Score sharedInstance = null;

	int level;
	int finalLevel;
	int score;
	/**
	 * hasHighscore compares local entries against this value; init starts it at 0.
	 */
	int finalScore;
	
	public ArrayList<NSDictionary> highscoreOnline;
	public ArrayList<NSDictionary> highscoreLocal;
	public ArrayList<NSDictionary> highscoreVIP;
	/**
	 * Holds the kill count last written by addKillForVIP; saveKillsVIP treats a positive value as
	 * unsaved kills and resets it to 0.
	 */
	int kill;
	
	/**
	 * init runs before the instance is returned, so the three lists are non-null on first use.
	 */
	public static synchronized Score sharedInstance(){
		if(sharedInstance == null){
			sharedInstance = new Score();
			sharedInstance.init();
		}
		return sharedInstance;
	}
	
	void init(){
		highscoreLocal = new ArrayList<NSDictionary>();
		highscoreOnline = new ArrayList<NSDictionary>();
		highscoreVIP = new ArrayList<NSDictionary>();
		finalScore=0;
	}
	
	public void fetchHighscoreOnline(){
	}
	
	/**
	 * A read exception or a null result falls back to clearHighscoreLocal, which also rewrites the
	 * file. Otherwise the list is replaced by the file's "data" array.
	 */
	public void fetchHighscoreLocal(){
		NSDictionary d=null;
		try
		{
			d = NSDictionary.dictionaryWithContentsOfFile(ResHandler.getContext(), "hslocal.plist");
		}
		catch(Exception ex)
		{
			Log.e("Score","Exception: " + ex);
			d=null;
		}	
		if(d == null){
			clearHighscoreLocal();
			return;
		}
		else{
			highscoreLocal = (ArrayList<NSDictionary>) d.objectForKey("data");
		}
	}

	public void fetchHighscoreVIP(){
		highscoreVIP = null;
		NSDictionary d=null;
		try
		{
			d = NSDictionary.dictionaryWithContentsOfFile(ResHandler.getContext(), "hsvip.plist");
		}
		catch(Exception ex)
		{
			Log.e("Score","Exception: " + ex);
			d=null;
		}	
		if(d==null){
			clearHighscoreVIP();
			return;
		}
		else{
			highscoreVIP = (ArrayList<NSDictionary>) d.objectForKey("data");
		}
	}
	
	public ArrayList<NSDictionary> highscoreOnline(){
		return highscoreOnline;	
	}
	
	public ArrayList<NSDictionary> highscoreLocal(){
		return highscoreLocal;	
	}

	public ArrayList<NSDictionary> highscoreVIP(){
		return highscoreVIP;	
	}
	
	/**
	 * Reloads the local list first, then returns true if any entry scores strictly below
	 * finalScore. For example, entries 500, 300 and 100 with finalScore 200 give true; a tie does
	 * not count.
	 */
	public boolean hasHighscore(){
		fetchHighscoreLocal();
		for(NSDictionary dictionary : highscoreLocal){

			if(dictionary.getIntValue("score") < finalScore) return true;
		}
		return false;
	}
	
	
	//is there a local highscore entry that still carries a guid?
	public boolean hasDirtyHighscore(){
		// Returns at the first entry carrying a "guid" key; an empty list gives false.
		for(NSDictionary dictionary : highscoreLocal){
			if(dictionary.objectForKey("guid") != null){
				return true;
			}
		}
		return false;
	}
	
	//add 1 new adition to the highscore.
	public int addHighscore(String name, int thescore, int thelevel){
		// Assumes the list is sorted by descending score. It inserts before the first lower entry,
		// trims the list to Config.HIGHSCORE_LOCAL_ENTRIES and returns the insertion index. For
		// example, 500, 300, 100 plus 300 inserts at index 2, below the tied entry. If no entry is
		// lower, nothing is added and -1 is returned. The change stays in memory until
		// storeHighscoreLocal.
		for(int i=0; i<highscoreLocal.size(); i++){
			if(highscoreLocal.get(i).getIntValue("score") >= thescore){
				
			}
			else{
				NSDictionary dict = new NSDictionary();
				dict.setObject("name", name);
				dict.setObject("score", thescore);
				dict.setObject("mapsPlayed", thelevel);
				// Every added entry gets this constant guid, which hasDirtyHighscore looks for.
				dict.setObject("guid", "UIDevice.currentDevice.uniqueIdentifier");
				highscoreLocal.add(i, dict);
				while(highscoreLocal.size()>Config.HIGHSCORE_LOCAL_ENTRIES){
					highscoreLocal.remove((highscoreLocal.size()-1));
				}
				return i;
			}
		}
		return -1;
	}
	

	/**
	 * An empty list returns a fixed placeholder name; otherwise an index is drawn uniformly from
	 * the list.
	 */
	public String randomVIPName(){
		int count = highscoreVIP.size();
		if(count<=0){
			return " HORST ";
		}
		
		int rnd = Globals.rand.nextInt(count);
		return vipNameAtIndex(rnd);
	}
	
	/**
	 * An index outside the list returns the empty string.
	 */
	public String vipNameAtIndex(int index){
		int count = highscoreVIP.size();
		for(int i=0; i < count; i++){
			NSDictionary dict = highscoreVIP.get(i);
			if(i == index){
				return dict.getStringValue("name");
			}
		}
		return "";
	}
	
	/**
	 * Every entry whose name matches has its "kill" value incremented; Globals.isVIPkilled is set
	 * when kill is positive afterwards.
	 */
	public void addKillForVIP(String aVIPName){
		int count = highscoreVIP.size();
		for(int i=0; i < count; i++){
			NSDictionary dict = highscoreVIP.get(i);
			if(dict.objectForKey("name").equals(aVIPName)){
				kill = dict.getIntValue("kill");
				kill++;
				dict.setObject("kill", kill);
			}
		}
		if(kill>0){
			Globals.isVIPkilled = true;
		}
	}
	
	/**
	 * Writes hsvip.plist only if kills were counted since the last save, then clears the counter.
	 */
	public void saveKillsVIP(){
		if(kill>0){
			storeHighscoreVIP();
		}
		kill=0;
	}
	
	public int indexForVIPName(String newName){
		for(int i=0; i < highscoreVIP.size(); i++){
			if(highscoreVIP.get(i).objectForKey("name").equals(newName)){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Renames the entry at index and resets its kills; an out-of-range index leaves the list
	 * unchanged.
	 */
	public void changeVIPName(String newName, int index){
		for(int i=0; i < highscoreVIP.size(); i++){
			if(i == index){
				NSDictionary dict = highscoreVIP.get(i);
				dict.setObject("name", newName);
				dict.setObject("kill", 0);
				break;
			}
		}
	}
	
	
	/**
	 * The matching entry is removed and a fresh one with 0 kills is appended, so the renamed VIP
	 * moves to the end. The loop breaks right after because the list was modified while indexing
	 * it. The trim loop only runs if the list was already over Config.HIGHSCORE_VIP_ENTRIES.
	 */
	public void changeVIPName(String newName, String nameToReplace){
		int count = highscoreVIP.size();
		for(int i=0; i < count; i++){
			NSDictionary dict = highscoreVIP.get(i);
			if(dict.objectForKey("name").equals(nameToReplace)){
				highscoreVIP.remove(dict);
				NSDictionary newEntry = new NSDictionary();
				newEntry.setObject("name", newName);
				newEntry.setObject("kill", 0);
				highscoreVIP.add(newEntry);
				
				while(count > Config.HIGHSCORE_VIP_ENTRIES){
					
					highscoreVIP.remove(highscoreVIP.size() - 1);
					count = highscoreVIP.size();
					
				}	
				break;
			}
		}
	}
	
	
	/**
	 * Wraps the list under the "data" key that fetchHighscoreLocal reads back.
	 */
	public void storeHighscoreLocal(){
		NSDictionary dict = new NSDictionary();
		dict.addKey("data");
		dict.addData(highscoreLocal);
		dict.writeToFile(ResHandler.getContext(), "hslocal.plist");
	}
	

	/**
	 * The bundled asset's names are passed through ResHandler.getString before the list is saved
	 * to the app file, so the next fetch finds a valid file.
	 */
	public void clearHighscoreLocal(){
		NSDictionary d = null;
		if(d==null){
			d = NSDictionary.dictionaryWithAsset(ResHandler.getContext(), "hslocal.plist");
		}
		highscoreLocal = (ArrayList<NSDictionary>) d.objectForKey("data");
		for(NSDictionary dict : highscoreLocal){
			dict.setObject("name", ResHandler.getString(dict.getStringValue("name")));
		}
		
		NSDictionary dict = new NSDictionary();
		dict.setObject("data", highscoreLocal);
		dict.writeToFile(ResHandler.getContext(), "hslocal.plist");
	}
	

	public void storeHighscoreVIP(){
		NSDictionary dict = new NSDictionary();
		dict.setObject("data", highscoreVIP);
		dict.writeToFile(ResHandler.getContext(), "hsvip.plist");
	}
	

	/**
	 * Builds Config.HIGHSCORE_VIP_ENTRIES entries with 0 kills, naming them from consecutive
	 * string resource ids that start one past a fixed base id.
	 */
	public void clearHighscoreVIP(){
		highscoreVIP = null;
		highscoreVIP = new ArrayList<NSDictionary>();

		for(int i=0; i < Config.HIGHSCORE_VIP_ENTRIES; i++){

			NSDictionary dict = new NSDictionary();
			String vipName = ResHandler.getString(2131034142+i+1);
			dict.setObject("name", vipName);
			dict.setObject("kill", 0);	
			highscoreVIP.add(dict);							
		}		

		NSDictionary dict = new NSDictionary();	
		dict.addKey("data");
		dict.addData(highscoreVIP);		
		dict.writeToFile(ResHandler.getContext(), "hsvip.plist");
	}


	/**
	 * Online scores are persisted through the local file.
	 */
	public void storeHighscoreOnline(){
		storeHighscoreLocal();
	}

}
