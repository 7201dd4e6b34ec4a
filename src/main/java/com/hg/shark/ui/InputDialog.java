package com.hg.shark.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.hg.android.R;

import java.lang.reflect.Method;

/**
 * Dialog that reports its result by reflection. It calls the public method named onOkFunc or
 * onCancelFunc on the target, passing the inputString EditText.
 */
public class InputDialog extends Dialog implements View.OnClickListener, DialogInterface.OnKeyListener
{
	private String mOnOk;
	private String mOnCancel;
	private int    mDialogID;
	private Object mCallback;

	/**
	 * Instantiates a new input dialog.
	 * 
	 * @param context Context in which the dialog shall be open (usually Activity)
	 * @param theme The theme of the dialog
	 * @param id ID of the dialog
	 * @param target The Callback target object
	 * @param onCancelFunc Name of the method called on "Cancel"
	 * @param onOkFunc Name of the function called on "Ok"
	 */
	public InputDialog(final Context context, final int theme, final int id, final Object target, final String onCancelFunc, final String onOkFunc)
	{
		super(context, theme);
		mCallback = target;
		mDialogID = id;
		mOnOk     = onOkFunc;
		mOnCancel = onCancelFunc;

		// The context must be an Activity, or this cast throws. The owner activity supplies the
		// input service and removes the managed dialog.
		setOwnerActivity((Activity) context);
	}

	/**
	 * install listeners (click and keyboard) and show the soft keyboard
	 */
  public void setDefaultListeners()
  {
    ((InputText)findViewById( R.id.inputString)).setOwnerDialog(this);
   
    // Call only after the content view is set: inputString must exist, and this lookup is not
    // inside the try.
    InputMethodManager imm = (InputMethodManager) getOwnerActivity().getSystemService(
	        Context.INPUT_METHOD_SERVICE);
	    // SHOW_IMPLICIT is only a request, so the keyboard may stay hidden.
	    imm.showSoftInput(findViewById( R.id.inputString), InputMethodManager.SHOW_IMPLICIT);
    
	    
	  // set the OK listener
	  try
	  {
		  // If either button is missing, only a warning is logged; the key listener is still
		  // installed.
		  findViewById( R.id.dialog_ok).setOnClickListener( this);
		  findViewById( R.id.dialog_cancel).setOnClickListener( this);
	  }
	  catch (Exception e)
	  {
		  // Ooops... either dialog_ok or dialog_cancel are missing
		  Log.w( "Dialog", "Either dialog ok or dialog cancel button are missing");
	  }
	  
	  setOnKeyListener( this);
  }

	/**
	 * Platform callback - called when button is clicked
	 */
	@Override
	public void onClick( View v)
	{
		switch (v.getId())
		{
			case R.id.dialog_cancel:
			{
				onCancel();
			}
			break;

			case R.id.dialog_ok:
			{
				onOk( v);
			}
			break;
		}
	}

	@Override
	public boolean onKey(DialogInterface di, int keyCode, KeyEvent keyEvent)
	{
		// Handled keys are consumed. All others return false so default dialog handling still
		// applies.
		boolean ret = true;

		switch( keyCode )
		{
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_BUTTON_Z:
			{
				onCancel();
			}
			break;

			default:
				ret = false;
		}

		return ret;
	}	


	/**
	 * Fires the OK callback and dismisses this dialog
	 * @param source : the view wich fired this event (here the dialog_ok button)
	 */
	public void onOk( View source)
	{
		try
		{
			// getMethod finds only public methods whose single parameter type is exactly EditText.
			// If the method is missing or the callback throws, the error is logged and the dialog
			// stays open, because dismiss comes after invoke.
			Method m = mCallback.getClass().getMethod( mOnOk, EditText.class);
			m.invoke( mCallback,(EditText) findViewById( R.id.inputString));
			dismiss();
			// Removing the managed dialog makes the next showDialog for this id build a fresh
			// instance.
			getOwnerActivity().removeDialog( mDialogID);
		}
		catch (Exception e)
		{
			Log.e( "Dialog", "onOK()", e);
		}
	}


	/**
	 * Fires the Cancel callback and dismisses this dialog
	 */
	private void onCancel()
	{
		try
		{
			// Cancel has the same rule: the target needs a public method taking EditText.
			Method m = mCallback.getClass().getMethod( mOnCancel, EditText.class);
			m.invoke( mCallback, (EditText) findViewById( R.id.inputString));
			dismiss();
			getOwnerActivity().removeDialog( mDialogID);
		}
		catch( Exception e)
		{
			Log.e( "Dialog", "onCancel()", e);
		}
	}
}
