/*
 * Builds an information panel from a background sprite, an optional icon, and centered header and
 * body labels. One way is init followed by setPanel, setIcon, setHeader and setBody, which use the
 * stored positions and can swap each part later. The static factories instead build a fixed layout
 * in one call. Label wrap widths come from the panel's width, so the panel must exist before any
 * label is made.
 */
package com.hg.shark.ui;

import android.graphics.Paint;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTypes;
import com.hg.shark.Main;
import com.hg.shark.extra.CCLabel;

public class TextBox extends NodeGroup {

	CGGeometry.CGPoint iconPosition;
	CGGeometry.CGPoint headerPosition;
	CGGeometry.CGPoint bodyPosition;
	CCSprite panel;
	CCSprite icon;
	CCLabel header;
	CCLabel body;
	/**
	 * Space kept free on each side of a label: the wrap width is the panel width minus twice this
	 * value.
	 */
	float borderMargin;
	float fontSizeHeader;
	float fontSizeBody;
	
	String fontName;

	

	public float getFontSizeHeader(){
		return fontSizeHeader;
	}
	
	public void setFontSizeHeader(float f){
		fontSizeHeader = f;
	}
	
	public float getFontSizeBody(){
		return fontSizeBody;
	}
	
	public void setFontSizeBody(float f){
		fontSizeBody = f;
	}


	public float getBorderMargin(){
		return borderMargin;
	}
	
	public void setBorderMargin(float f){
		borderMargin= f;
	}

	

	@Override
	public void dealloc() {
		fontName="";
		super.dealloc();
	}

	/**
	 * Creates the position points that the position setters and setIcon use, so it must run before
	 * them; the icon sits 30 above the center, the header at the center and the body 30 below.
	 */
	public void init(){
		super.init();
		fontName="Helvetica-Bold";
		iconPosition = CGGeometry.CGPointMake(0, 30);
		headerPosition = CGGeometry.CGPointMake(0, 0);
		bodyPosition = CGGeometry.CGPointMake(0, -30);
		borderMargin = 50;
		fontSizeHeader = 20;
		fontSizeBody = 20;
	}

	public void setIconPosition(float aPosX,float aPosY){
		
		// The stored point is updated even when there is no icon yet, so a later setIcon uses it.
		iconPosition.x = aPosX;
		iconPosition.y = aPosY;
		
		if(icon != null){
			icon.setPosition(aPosX, aPosY);
		}
	}
	
	public void setHeaderPosition(float aPosX,float aPosY){
		
		headerPosition.x = aPosX;
		headerPosition.y = aPosY;
		
		if(header!=null){
			header.setPosition(aPosX, aPosY);
		}
	}
	
	public void setBodyPosition(float aPosX,float aPosY){
		
		bodyPosition.x = aPosX;
		bodyPosition.y = aPosY;
		
		if(body!=null){
			body.setPosition(aPosX, aPosY);
		}
	}	
	

	/**
	 * Loads the panel from an image file, unlike the other builders, which take a frame from the
	 * sprite-frame cache, and places it at z -1, behind the labels.
	 */
	public void setPanel(String aPanelName){
		
		removePanel();				
		panel = CCSprite.spriteWithFile(aPanelName);
		addChild(panel, -1);			
	}
	
		
	public void setIcon(String anIconName){
		removeIcon();
		icon = CCSprite.spriteWithSpriteFrameName(anIconName);
		icon.setPosition(iconPosition);	
		addChild(icon, 0);
		
	}
	
	public void setHeader(String aHeadertext){
		
		removeHeader();
		// With a panel 400 wide and borderMargin 50 the header wraps at 400 - 100 = 300; setPanel
		// must have run first, because panel is read here.
		header = CCLabel.labelWithString(aHeadertext,	panel.contentSize().width - borderMargin * 2 , Paint.Align.CENTER, Main.getTypeface(fontName), (int) fontSizeHeader);
		header.setPosition(headerPosition);
		header.setColor(CCTypes.ccc3(165, 218, 245));
		addChild(header);
		
	}
	
	public void setBody(String aBodytext){
				
		removeBody();
		body = CCLabel.labelWithString(aBodytext,	panel.contentSize().width - borderMargin * 2 , Paint.Align.CENTER, Main.getTypeface(fontName), (int) fontSizeBody);
		body.setPosition(bodyPosition);
		body.setColor(CCTypes.ccc3(165, 218, 245));
		addChild(body);
		
	}	
	
	public void removeIcon(){
		// Clearing the field after removal makes a repeated call do nothing.
		if(icon != null){
			removeChild(icon, true);
			icon = null;
		}
	}
	
	public void removePanel(){
		if(panel != null){
			removeChild(panel, true);
			panel = null;
		}		
	}
	
	public void removeHeader(){
		if(header!=null){
			removeChild(header, true);
			header = null;
		}
	}
	
	public void removeBody(){
		if(body!=null){
			removeChild(body, true);
			body = null;
		}		
	}

	/**
	 * Builds a fixed layout: header and body sit at scaled offsets of 60 and -20 with font sizes
	 * 20 and 18.
	 */
	public void initWithPanel(String aPanel,String aHeader,String aBody  ) {

		super.init();
		
		panel = CCSprite.spriteWithSpriteFrameName(aPanel);
		header = CCLabel.labelWithString(aHeader,	panel.contentSize().width - borderMargin * 2, Paint.Align.CENTER,
				Main.getTypeface("Helvetica-Bold"), 20);
		header.setPosition(0, ResHandler.getScaledValue(60));
		header.setColor(CCTypes.ccc3(165, 218, 245));
		body = CCLabel.labelWithString(aBody, panel.contentSize().width - borderMargin * 2,Paint.Align.CENTER,
				Main.getTypeface("Helvetica-Bold"), 18);
		body.setPosition(0, ResHandler.getScaledValue(-20));
		body.setColor(CCTypes.ccc3(165, 218, 245));
		addChild(panel,-1);
		addChild(header);
		addChild(body);
		
	}
	
	public static TextBox textBoxWithPanel(String aPanel,String aHeader,String aBody){
		TextBox textBox = new TextBox();
		textBox.initWithPanel(aPanel, aHeader, aBody);
		return textBox;
	}
	
	
	/**
	 * Builds a panel with only a body label, placed at the given position in font size 20.
	 */
	public TextBox initWithPanel(String aPanel,
								 String aBody,
								 float fontSize,
								 CGGeometry.CGPoint position) {
        super.init();
		panel = CCSprite.spriteWithSpriteFrameName(aPanel);
		
		body = CCLabel.labelWithString(aBody, panel.contentSize().width - borderMargin * 2,
									   Paint.Align.CENTER,
									   Main.getTypeface(fontName),
									   20);
		body.setPosition(position);
		body.setColor(CCTypes.ccc3(165, 218, 245));
		
		addChild(panel, -1);
		addChild(body);
		return this;
	}
	
	public static TextBox textBoxWithPanel(String aPanel,
										   String aBody,
										   float fontSize,
										   CGGeometry.CGPoint position){
		TextBox textBox = new TextBox();
		textBox.initWithPanel(aPanel, aBody, fontSize, position);
		return textBox;
	}
	
	public void initWithIcon(String aIcon,String aPanel,String aHeader,String aBody) {
        super.init();

        // These locals shadow the fields, so the children made here cannot be reached through the
        // remove and position setters.
        CCSprite panel;


        panel = CCSprite.spriteWithSpriteFrameName(aPanel);
        addChild(panel, -1);


        CCSprite icon;
        icon = CCSprite.spriteWithSpriteFrameName(aIcon);
        addChild(icon, 0);
        icon.setPosition(0, ResHandler.getScaledValue(58f));

        CCLabel header;

        float defaultFontSize = 18;

        // The panel width is divided by getScaledValue(1) and reduced by getScaledValue(32); for a
        // panel 600 wide with values 2 and 64, the labels wrap at 300 - 64 = 236.
        float panelWidth =
                panel.contentSize().width / ResHandler.getScaledValue(1) -
                ResHandler.getScaledValue(32);
		header = CCLabel.labelWithString(aHeader,	panelWidth, Paint.Align.CENTER,
										 Main.getTypeface("Helvetica-Bold"), (int) defaultFontSize	);
		addChild(header);
		header.setPosition(0, 0);
		header.setColor(CCTypes.ccc3(0, 0, 0));


		
	    CCLabel body;
	    // The body font is 18 * 0.8 = 14.4, cut to 14 by the int cast.
	    body = CCLabel.labelWithString(aBody, panelWidth, Paint.Align.CENTER,
							Main.getTypeface("Helvetica-Bold"), (int)(defaultFontSize * 0.8f));
		addChild(body);
		body.setPosition(0, ResHandler.getScaledValue(-55f));
		body.setColor(CCTypes.ccc3(0, 0, 0));
	}

	public static TextBox textBoxWithIcon(String aIcon,String aPanel,String aHeader,String aBody){
		TextBox textBox = new TextBox();
		textBox.initWithIcon(aIcon, aPanel, aHeader, aBody);
		return textBox;
	}

}
