/*
 * Fixed list of prey waypoints, each with an optional radius, read in order with wrap-around or at
 * random. wpEnd is the next free slot and wpCount the number added. wpStart is the index last
 * returned, -1 before the first read. Backing lists are padded to wpCapacity, which doubles when
 * full.
 */
package com.hg.shark.game;

import com.hg.android.CoreGraphics.CGGeometry;

import java.util.ArrayList;

public class WPPreyPath {
    public ArrayList<CGGeometry.CGPoint> waypoints;
    ArrayList<Float> wpRadius;
    public int wpCapacity;
    public int wpCount;
    int wpStart;
    int wpEnd;
    ArrayList<Float> wpTimestamp;
    ArrayList<Integer> wpData;
    
    public ArrayList<Integer> getWpData(){ return wpData; }
    public ArrayList<Float> getWpTimestamp(){ return wpTimestamp; }
	public int getWpEnd() { return wpEnd; }
	public void setWpEnd(int wpEnd) { this.wpEnd = wpEnd; }

	public int getWpCapacity() {
		return wpCapacity;
	}
	public void setWpCapacity(int wpCapacity) {
		this.wpCapacity = wpCapacity;
	}
	
	public int getWpStart() {
		return wpStart;
	}
	public void setWpStart(int wpStart) {
		this.wpStart = wpStart;
	}
	
	boolean isShuffle;
	public boolean isShuffle(){ return isShuffle; }
	public void setIsShuffle(boolean isShuffle){this.isShuffle = isShuffle;}
	
	public boolean isRepeat;

	public boolean isRepeat() {
		return isRepeat;
	}
	public void setIsRepeat(boolean isRepeat) {
		this.isRepeat = isRepeat;
	}

	/**
	 * Pads waypoints and wpRadius to capacity so set() works by index; wpData and wpTimestamp
	 * start empty. A wpStart of -1 makes the first read return index 0.
	 */
	public WPPreyPath initWithCapacity(int capacity){
		wpStart = -1;
		wpEnd = 0;
		wpCapacity = capacity;
		wpCount = wpEnd;
		wpData = new ArrayList<Integer>(wpCapacity);
		wpRadius = new ArrayList<Float>(wpCapacity);
		waypoints = new ArrayList<CGGeometry.CGPoint>(wpCapacity);
		wpTimestamp = new ArrayList<Float>(wpCapacity);
		for (int i=0; i <wpCapacity; i++){
			waypoints.add(Globals.INVALID_POS);
			wpRadius.add(0F);
		}
		isRepeat = true;
		isShuffle = false;
		return this;
	}
	
	void dealloc(){
	}
	
	/**
	 * Shuffle picks any added index and needs at least one waypoint. In order, three waypoints
	 * without repeat return 0, 1, 2 and then INVALID_POS; with repeat they wrap back to 0. A
	 * positive radius returns a random on-screen point around the stored one.
	 */
	public CGGeometry.CGPoint nextWaypoint() {
		CGGeometry.CGPoint point;
		if (isShuffle) {
			point = waypoints.get(Globals.rand.nextInt(wpCount));
		} else {
			// check if the path is finished and has no repeat option
			if (!isRepeat && (wpStart == wpEnd || (wpStart+1) >= wpCount)) {
				point = Globals.INVALID_POS;
			} else {
				wpStart++;
				if (wpStart >= wpCapacity || wpStart >= wpCount) { 
				// wpCount ist der quasi next index waypoints
					wpStart = 0;
				}
				if (wpRadius.get(wpStart)>0) {
					point = Globals.randomPositionInscreenAround(waypoints.get(wpStart), wpRadius.get(wpStart));
				} else {
					point = waypoints.get(wpStart);
				}
				
			}
		}
		return point;
	}
	 
	/**
	 * Needs at least one added waypoint.
	 */
	public CGGeometry.CGPoint lastWaypoint() {
		CGGeometry.CGPoint point;
		// wpEnd is the next free slot, so the last waypoint is the one before it.
		if (wpRadius.get(wpEnd-1)>0) {
			point = Globals.randomPositionInscreenAround(waypoints.get(wpEnd-1), wpRadius.get(wpEnd-1));
		} else {
			point = waypoints.get(wpEnd-1);
		}
		return point;
	}
	
	/**
	 * Radius of the waypoint last returned in order; call only after nextWaypoint has advanced
	 * wpStart.
	 */
	public float waypointRadius() {
		return wpRadius.get(wpStart);
	}
	public void addWaypoint(CGGeometry.CGPoint pos){
		addWaypoint(pos,0F);
	}
	 
	/**
	 * A full list doubles its capacity and pads both lists. For example, adding a fifth point at
	 * capacity 4 grows it to 8.
	 */
	public void addWaypoint(CGGeometry.CGPoint pos, float radius){
		if (wpEnd >= wpCapacity){
			wpCapacity *= 2;
			// grow the lists so the new slots can be set
			while (waypoints.size() < wpCapacity) {
				waypoints.add(Globals.INVALID_POS);
				wpRadius.add(0F);
			}
		}
		waypoints.set(wpEnd, pos);
		wpRadius.set(wpEnd, radius);
		wpEnd++;
		wpCount++;
	}

}
