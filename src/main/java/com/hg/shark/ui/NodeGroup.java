/*
 * A node that draws nothing itself but holds color, opacity and opacity-modifies-RGB settings and
 * pushes each change down to its children. Only the children present at the time of a call are
 * updated; a child added later keeps its own values until the setter runs again.
 */
package com.hg.shark.ui;

import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProtocols;
import com.hg.android.cocos2d.CCTypes;
import com.hg.shark.game.Globals;

public class NodeGroup extends CCNode implements CCProtocols.CCRGBAProtocol{
	
	protected int opacity_;	
	protected CCTypes.ccColor3B color_;
	protected boolean opacityModifyRGB_;
	
	public NodeGroup () {
		color_ = new CCTypes.ccColor3B();
	}
	
	public void init()
    {
	// After the base init the group is made visible and fully opaque (255), the state
	// HGMoreGamesButton.touch checks before accepting a tap.
	super.init();
	setVisible(true);
	setOpacity(255);
	setAnchorPoint(Globals.CGPointCenter);
    }

	public CCTypes.ccColor3B color(){
		return color_;
	}
	
	public int opacity(){
		return opacity_;
	}
	
	@Override
	public void setVisible(boolean aVisible){
		// Visibility reaches every child, while the color and opacity setters below reach only
		// children that implement CCRGBAProtocol.
		super.setVisible(aVisible);
		int n = children_.size();
		for (int i = 0; i < n; i++) {
			children_.get(i).setVisible(aVisible);
		}
	}
	
	public void setColor(int r,int g,int b){
		
	}
	
	public void setColor(CCTypes.ccColor3B color){		
		color_ = new CCTypes.ccColor3B(color);
		CCNode child;	
		int n = children_.size();
		for (int i = 0; i < n; i++) {
			child = children_.get(i);
			if( child instanceof CCProtocols.CCRGBAProtocol){
				((CCProtocols.CCRGBAProtocol)child).setColor(color);
			}		
		}
	}
	
	public void setOpacity(int anOpacity){
		// Children get the same raw value; the group's opacity is not combined with theirs.
		opacity_ = anOpacity;
		CCNode child;			
		int n = children_.size();
		for (int i = 0; i < n; i++) {
			child = children_.get(i);
			if( child instanceof CCProtocols.CCRGBAProtocol){
				((CCProtocols.CCRGBAProtocol)child).setOpacity(anOpacity);
			}
		}
	}
	
	public void setOpacityModifyRGB(boolean aModifyRGB){
		opacityModifyRGB_ = aModifyRGB;
		CCNode child;		
		int n = children_.size();
		for (int i = 0; i < n; i++) {
			child = children_.get(i);
			if( child instanceof CCProtocols.CCRGBAProtocol){
				((CCProtocols.CCRGBAProtocol)child).setOpacityModifyRGB(aModifyRGB);
			}
		}
	}	
	
}
