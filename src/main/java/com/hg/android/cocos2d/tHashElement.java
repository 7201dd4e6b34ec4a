package com.hg.android.cocos2d;

import com.hg.android.CoreTypes.NSObject;

import java.util.ArrayList;

/**
 * The actions of one target in CCActionManager.
 */
class tHashElement {
    ArrayList<CCAction> actions;
    NSObject target;
    boolean paused;
    int actionIndex;
    CCAction currentAction;
    boolean currentActionSalvaged;
}
