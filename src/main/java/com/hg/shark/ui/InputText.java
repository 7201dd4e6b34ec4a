/*
 * An EditText that strips disallowed characters after every change; each of its three constructors
 * installs the watcher.
 */
package com.hg.shark.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class InputText extends EditText {
	
	private InputDialog dialog;

	public InputText(Context context) {
		super(context);
		this.setTextWatcher();
	}
	
	public InputText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setTextWatcher();
	}
	
	public InputText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setTextWatcher();
	}
	
	public void setTextWatcher() {
		this.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				// Keeps only hyphen, letters and digits, underscore, period, comma, plus,
				// asterisk, at sign, euro, dollar, apostrophe and space; typing a#b! leaves ab.
				String clearString = s.toString().replaceAll("[^-\\p{Alnum}_.,+*@€$' ]", "");
				
				// Rewriting the text fires this listener again, and this equality check ends that
				// second pass.
				if(!s.toString().equals(clearString)) {
					s.clear();
					s.append(clearString);
				}
			}
		});
	}
	

	public void setOwnerDialog(InputDialog d){
		dialog = d;
	}
	

}
