package com.example.pathtrack;

import com.garrilia.telematics.Utility.AppUtility;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * <h1>Preference Store which is backed by encryption/decryption</h1>
 *
 * The PreferenceStore class makes use of the Android key/value Preference Store
 * and can store string values in an encrypted form.
 *
 */
public class  PreferenceStore
{	
	final String prefsName = "TelematicsPref_Pathtrack"; ///preference name that should be stored on disk on device 
	Context context; // required context for encryption
	SharedPreferences prefs; // obj to access prefs store
	/**
	 * Constructor to include context and initialize prefs
	 * @param context will be used for encryption/decryption
	 */
	public PreferenceStore (Context context)
	{
		if (context!=null) {
			this.context=context;
			prefs = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE); //means that access to this preference can only be done privately by app 
		}
	}
	
	/**
	 * gets boolean pref value by passing key and default value
	 * @param key
	 * @param defaultValue
	 * @return boolean
	 */
	public boolean getBooleanPref (final String key, final boolean defaultValue)
	{
		boolean retval;
		try
		{
			retval=prefs.getBoolean(key,defaultValue);
		}
		catch(Exception exc)
		{
			retval=defaultValue;
			exc.printStackTrace();
		}	
		return retval;

}

    public Map<String,?> getAllPrefs () {
        return prefs.getAll();
    }


	/**
	 * gets string pref by passing key and default value
	 * @param key
	 * @param defaultValue
	 * @return String representing key's value
	 * NOTE : if the value in PreferenceStore is stored in an encrypted manner
	 * a decryption will be done automatically here if required, so 
	 * no decryption methods required to be used by API callers 
	 */
	public String getStringPref (final String key, final String defaultValue)
	{   
		String retval;
		try
		{
			boolean isEncrypted =prefs.getBoolean(AppConstants.prefsEncryptedKey, false);
			String value = prefs.getString(key,defaultValue);
			retval=value;
			if (isEncrypted) {
				// decrypt the value
				retval = AppUtility.transformStoredValue(this.context, value, true);
			}
		}
		catch(Exception exc)
		{
			retval=defaultValue;
			exc.printStackTrace();
		}	
		return retval;
	}
	
	
	/**
	 * sets pref value by passing key and bool value
	 * @param key
	 * @param value
	 * @return status true if value stored successfully
	 */
	public boolean setBooleanPref (final String key, final boolean value)
	{
		boolean status;
		try
		{
			SharedPreferences.Editor editor = prefs.edit();			
			editor.putBoolean(key, value);				  
			editor.commit();
			status=true;
		}
		catch(Exception exc)
		{
			status=false;
			exc.printStackTrace();
		}	
		return status;
	}
	
	
	/**
	 * sets string pref by passing key and value
	 * @param key
	 * @param value
	 * @return status to verify if store in pref has been successful
	 * NOTE : if the value has to be stored in an encrypted manner
	 * then encryption will be done automatically here if required, so 
	 * no encryption methods required to be used by API callers 
	 */
	public boolean setStringPref (final String key, final String value)
	{
		boolean status = false;
		boolean isEncrypted = prefs.getBoolean(AppConstants.prefsEncryptedKey, false);
	
		try {
			SharedPreferences.Editor editor = prefs.edit();
			if (!isEncrypted) {
				editor.putString(key, value);
			}else { 
			// we need to encrypt here
				String storeValue = AppUtility.transformStoredValue(this.context, value, false);
				editor.putString(key, storeValue);
			}
			editor.apply();
			status = true;
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	return status;
	}
	
	/**
	 * sets encrypted value to store in pref by passing key and value
	 * @param key
	 * @param value
	 * @return status to verify if store in pref has been successful
	 */
	public boolean setEncryptedStringPref (final String key, final String value)
	{
		boolean status = false;	
		try {
			SharedPreferences.Editor editor = prefs.edit();			
			String storeValue = AppUtility.transformStoredValue(this.context, value, false);			
			
			editor.putString(key, storeValue);	
			editor.apply();
		   status = true;
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	return status;
	}
	
	
}
