/*
 * Ring buffer of path samples that a follower consumes in order. calcWaypointsFromPoint appends a
 * point every 20 units along a segment at wpEnd. Each sample stores a center plus a rotated
 * rectangle and an angle, and the previous sample is bent by half the turn. Readers advance
 * wpStart with nextWaypoint. The point array is static and shared by every instance, while
 * indices, angles and timestamps belong to each instance.
 */
package com.hg.shark.game;

import com.hg.android.CoreGraphics.CGAffineTransform;
import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.support.CGPointExtension;

public class WPPath {
	
	/**
	 * Column 0 is the sample center; columns 1 to 3 are corners of a wpW by wpH rectangle rotated
	 * to the path heading.
	 */
	public static CGGeometry.CGPoint[][] waypoints;
	public static final int WP_MAX_LENGTH = 200;

	static {
		// Indices wrap before WP_MAX_LENGTH, so the extra last row is only touched by init.
		waypoints = new CGGeometry.CGPoint[WP_MAX_LENGTH+1][4];
	}
	
	public int wpStart;
	/**
	 * wpStart is the last consumed slot and wpEnd the last written one; equal values mean no
	 * pending waypoints.
	 */
	public int wpEnd;
	int wpPreviousEnd;
	/**
	 * The two previous values of wpEnd, used to get the heading of the segment before the newest
	 * one.
	 */
	int wpLastPreviousEnd;
	
	public float wpH = 5;
	public float wpW = 10;
	public float[] wpAngle = new float[WP_MAX_LENGTH+1];
	public float[] wpTimestamp = new float[WP_MAX_LENGTH+1];
	
	boolean isWPReady;
	public boolean isWPReady(){ return isWPReady; }
	public void setWPReady(boolean isWPReady){this.isWPReady = isWPReady;}
	
	CGAffineTransform translateTransform;
	CGAffineTransform rotationTransformRot;
	CGAffineTransform customRotation;

	int temp;
	
	/**
	 * Resets every static slot to INVALID_POS, then returns a new reset instance rather than this
	 * one.
	 */
	public WPPath init(){
			
		for (int i=0; i<WP_MAX_LENGTH+1;i++){

			for (int n=0;n<4;n++){
				 waypoints[i][n]=Globals.INVALID_POS;
			}
		}	
		WPPath wppath = new WPPath();
		wppath.resetWaypoints();
		return wppath;
	}
	
	/**
	 * Clears centers and timestamps only; corners and the extra row keep their values.
	 */
	public void resetWaypoints(){
		for (int i=0;i<WP_MAX_LENGTH;i++){
			waypoints[i][0] = Globals.INVALID_POS;
			wpTimestamp[i] =0;
		}
		wpAngle[0]=0;
		wpEnd = 0;
		wpPreviousEnd = 0;
		wpLastPreviousEnd = 0;
		wpStart = 0;
		setWPReady(false);
		temp=0;
	}

	//#pragma mark service methods
	public CGGeometry.CGPoint nextWaypoint(int offset, boolean consume){
		// Steps up to offset slots past wpStart, wrapping at WP_MAX_LENGTH and stopping at wpEnd.
		// For example, wpStart 198, wpEnd 1 and offset 3 visit 199, 0, 1 and stop at 1. With
		// consume, wpStart moves there and the slot gets a timestamp.
		if (wpStart == wpEnd) {
			 return Globals.INVALID_POS;
		}
		int wpRet = wpStart;
		for (int i=0; i<offset; i++){
			if (++wpRet >=	WP_MAX_LENGTH){
				wpRet =0;
			}
			if (wpRet==wpEnd){
				break;
			}
		}

		if (consume && wpStart != wpRet){
			wpStart=wpRet;
			wpTimestamp[wpRet] = Globals.gameTime;
		}
		return waypoints[wpRet][0];
	}
	
	public CGGeometry.CGPoint nextWaypoint(){
		if (wpStart == wpEnd || wpEnd < 0) {
			return Globals.INVALID_POS;
		}
		if (++wpStart >= WP_MAX_LENGTH){
			wpStart = 0;
		}
		return waypoints[wpStart][0];
	}
	
	public CGGeometry.CGPoint lastWaypoint(){
		return wpEnd==wpStart ? Globals.INVALID_POS : waypoints[wpEnd][0];
	}
	
	public boolean calcWaypointsFromPoint(CGGeometry.CGPoint previousPoint, CGGeometry.CGPoint actual){
		float previous_a;
		float actual_a;
		boolean retVal;
		retVal = false;
		// Samples start at the previous point and step 20 units while below the truncated
		// distance. A distance of 50 gives fractions 0, 0.4 and 0.8, so the end point itself is
		// not added.
		float distance = CGPointExtension.ccpDistance(previousPoint,actual);
		int d = (int)distance;
		for (int i=0; i < d; i+=20){
			float difx = actual.x-previousPoint.x;
			float dify = actual.y-previousPoint.y;
			float delta = i/distance;
			float posX = previousPoint.x + difx*delta;
			float posY = previousPoint.y + dify*delta;
			// Skips a sample whose truncated offset from the last written center is zero on both
			// axes, i.e. less than one unit away.
			if (((int)(posX-waypoints[wpEnd][0].x)==0) && ((int)(waypoints[wpEnd][0].y-posY)==0)){
				continue;
			}
			// Keeps a gap of about ten slots between writer and reader so the writer never
			// overwrites unconsumed waypoints; the return reports whether any points were added.
			if (wpEnd+11 == wpStart || (wpEnd + 10 >= WP_MAX_LENGTH && wpStart <=10)) {
				return retVal;
			}
			wpLastPreviousEnd = wpPreviousEnd;
			wpPreviousEnd = wpEnd;
			int next;
			next = wpEnd+1;
			wpEnd=next;
			if(next >=  WP_MAX_LENGTH){
				wpEnd = 0;
			}
		
			waypoints[wpEnd][0] = CGGeometry.CGPointMake(posX, posY);
			waypoints[wpEnd][1] = CGGeometry.CGPointMake(posX, wpH + posY);
			waypoints[wpEnd][2] = CGGeometry.CGPointMake(wpW + posX, posY);
			waypoints[wpEnd][3] = CGGeometry.CGPointMake(wpW + posX, wpH + posY);
			
			// Base angle is 90 degrees, adjusted by the negated heading in degrees.
			wpAngle[wpEnd] = 90;
			float segmentDifX = posX - waypoints[wpPreviousEnd][0].x;
			float segmentDifY = posY - waypoints[wpPreviousEnd][0].y;
			float angle = CGPointExtension.ccpToAngle(CGGeometry.CGPointMake(segmentDifX, segmentDifY));
			actual_a = angle;
			transformWaypoint(wpEnd,angle);
			wpAngle[wpEnd] += Config.CC_RADIANS_TO_DEGREES(-angle);
	 
			segmentDifX = waypoints[wpPreviousEnd][0].x - waypoints[wpLastPreviousEnd][0].x;
			segmentDifY = waypoints[wpPreviousEnd][0].y - waypoints[wpLastPreviousEnd][0].y;
			previous_a = CGPointExtension.ccpToAngle(CGGeometry.CGPointMake(segmentDifX, segmentDifY));
			float dif_a = actual_a - previous_a;
			// wrap the angle difference around a full turn
			if (dif_a > 5.23){
				dif_a = dif_a-6.2831855f;
			}
			else if (dif_a<-5.23){
				dif_a = dif_a+6.2831855f;
			}
			// The previous sample's rectangle is rotated by the turn, but its angle only moves by
			// half of it.
			transformWaypoint(wpPreviousEnd, dif_a);
			wpAngle[wpPreviousEnd] += Config.CC_RADIANS_TO_DEGREES(-dif_a) * 0.5f;
			retVal = true;
		}
		return retVal;	
	}
	
	/**
	 * Translating to the origin, rotating and translating back turns the three corners about the
	 * center in column 0.
	 */
	void transformWaypoint(int index, float angle){
		translateTransform = CGAffineTransform.CGAffineTransformMakeTranslation(waypoints[index][0].x,waypoints[index][0].y);
		rotationTransformRot = CGAffineTransform.CGAffineTransformMakeRotation(angle);
		customRotation = CGAffineTransform.CGAffineTransformConcat(CGAffineTransform.CGAffineTransformConcat(CGAffineTransform.CGAffineTransformInvert(translateTransform),rotationTransformRot),translateTransform);
		waypoints[index][1] = CGAffineTransform.CGPointApplyAffineTransform(waypoints[index][1],customRotation);  //transform WP
		waypoints[index][2] = CGAffineTransform.CGPointApplyAffineTransform(waypoints[index][2],customRotation);  //transform WP
		waypoints[index][3] = CGAffineTransform.CGPointApplyAffineTransform(waypoints[index][3],customRotation);  //transform WP
	}
}
