package com.example.pathtrack;

import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import model.SubstitutionPair;

public class DynamicCipher {

	public static String lastValue="";
	private static final Charset utf8Charset = StandardCharsets.UTF_8;	
	private static final SecureRandom secureRandom = new SecureRandom();
	public static String decryptWithDynamicKeys ( String encryptedText ) {
		String decryptedString="",ciphertext="",decryptionKey="";
		byte[] cryptkey;
		encryptedText = encryptedText.replace("\"","");
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			IvParameterSpec  iv=null;
			String[] split = encryptedText.split("rE7pRxTGlqT6");
			//check that the input has exactly 3 parts
			if (split.length != 3) {				
				AppUtils2.logLongText("decryptWithDynamicKeys", "split.length is less than 3 so returning with empty for input "+encryptedText);
				return "";
			}
			decryptionKey = applySubstitution(split[0],false);
			String toDecrypt =applySubstitution(split[1],false);
			ciphertext=split[2].substring(12);
			AppUtils2.logLongText("decryptWithDynamicKeys", "actual Encrypted Text : " +ciphertext);  
			byte[] textData = ciphertext.getBytes(utf8Charset);
			iv = new IvParameterSpec(toDecrypt.getBytes(StandardCharsets.UTF_8));
			cryptkey = decryptionKey.getBytes(StandardCharsets.UTF_8);
			SecretKeySpec skeySpec = new SecretKeySpec(cryptkey, "AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			decryptedString = new String(cipher.doFinal(	Base64.decode(textData, Base64.DEFAULT)));
			 
		}catch (Exception e ) {
			e.printStackTrace();
			AppUtils2.logLongText("decryptWithDynamicKeys", "Exception  decrypt "+e);
		}	
		
		return decryptedString;
		
	}
	public static String encryptWithDynamicKeys ( String plainText) {
		String encryptionKeys="";
		String encodedText="";
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			byte[] data= plainText.getBytes(utf8Charset);
			String ivkey = randomString(16);
			String cryptkey=randomString(32);
			IvParameterSpec  ivSpec = new IvParameterSpec(ivkey.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec skeySpec = new SecretKeySpec(cryptkey.getBytes(StandardCharsets.UTF_8), "AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
			encodedText = new String(Base64.encode(cipher.doFinal(data),  Base64.DEFAULT));
			String RandomString = randomString(12);
			encryptionKeys=applySubstitution(cryptkey,true)+"rE7pRxTGlqT6"+applySubstitution(ivkey,true)+"rE7pRxTGlqT6"+RandomString+encodedText;
		}catch (Exception e ) {
			AppUtils2.logLongText("encryptWithDynamicKeys", "Exception : " + e.getMessage() );
			e.printStackTrace();
		}
		return encryptionKeys;
		
	}
	public static ArrayList<SubstitutionPair> getSubstitutionPairs () 
	{
		SubstitutionPair first = new SubstitutionPair ("R", "Ef4YsO2cbQZ2");
		SubstitutionPair second = new SubstitutionPair ("W", "U4Bai5Qn1ZCp");
		SubstitutionPair third = new SubstitutionPair ("q", "zR2H8Cd5maEc");
		SubstitutionPair fourth = new SubstitutionPair ("a", "yUz4P1a7Dz6v");
		SubstitutionPair fifth= new SubstitutionPair ("E", "Xm5VaT2B7c9a");
		ArrayList<SubstitutionPair> pairlist=new ArrayList<SubstitutionPair>();
		pairlist.add(first);
		pairlist.add(second);
		pairlist.add(third);
		pairlist.add(fourth);
		pairlist.add(fifth);
		return pairlist;
		
	}
	public static String randomString ( int stringLength ) 
	{
		String generatedRandomString="";
		StringBuilder sb = new StringBuilder(stringLength);
        String ch = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvxyz";
        for(int i = 0; i < stringLength; i++) {
        	sb.append(ch.charAt(secureRandom.nextInt(ch.length())));
        } 
		generatedRandomString= sb.toString();
		return generatedRandomString;
		
	}
	// encrypt or decrypt have true and false involved
	// convert to decrypted use ("a","b") meaning replace a by b like
	// f becomes g which can be decrypted by applying rule as ("g","f")
	public static String applySubstitution(String inputString, boolean encrypt)
	{
		 String outputString="";
		 ArrayList<SubstitutionPair> pairlist= getSubstitutionPairs ();
		 char[] charArray= inputString.toCharArray();
		 ArrayList<Character> outputCharArray = new ArrayList<Character>();
		if (charArray == null ||charArray.length<=0) {
			outputString="input Char Array is null or empty";
		}		
		else	
		{
			for ( int ii = 0; ii < charArray.length; ii++) {
				// loop thru the list of pairs
				for (int jj = 0; jj < pairlist.size(); jj ++) {
					SubstitutionPair sp = pairlist.get(jj);
					
					String oldValueOf =sp.getOldValueOf();
					String newValueOf = sp.getNewValueOf();
					if (!encrypt) {
						oldValueOf=sp.getNewValueOf();
						newValueOf=sp.getOldValueOf();
					}
					char[] oLD= oldValueOf.toCharArray();
					char[] nEW = newValueOf.toCharArray();
					// check if current source charArray contains this first part of the pair and gt its length
					if ( (ii+oLD.length) <=charArray.length) {
						// now check if all the items in the pair match the input charArray characters
						Character [] charArrayPart = new Character[oLD.length];
						// now get old length count from points current index ii inclusive
						int xx1 = ii;
						int xx2 = (ii+oLD.length-1);
						int xx3 = 0;
						// no check if the character  are in the same order
						for (int kk  = xx1; kk <= xx2; kk++) {
							charArrayPart[xx3]=charArray[kk];
							xx3 ++;
						}
						boolean allMatching=true;
						for (int xx=0;xx<oLD.length;xx++) {
							if (!(charArrayPart[xx]==oLD[xx])) {
								allMatching=false;
								break;
							}
						}
						// if they match then add the new value in the output array
						if (allMatching) {							
							for (int nn = 0; nn<nEW.length;nn++) {
								outputCharArray.add(nEW[nn]);
							}
							ii=xx2;
							break;
						}
						else
						{								 
							if (jj==(pairlist.size()-1)) {
								// did not find a match and no more substitution pairs to try so just copy
								outputCharArray.add(charArray[ii]);
							}
						}
					}
					else {						
						if (jj==(pairlist.size()-1)) {
							// only do this if we are accessing the last one in the pair list
							// becasue we donot want to reread and reset the same chacters multiple times in a loop					
							outputCharArray.add(charArray[ii]);
						}
					}
				}
		 }
		
		Iterator it = outputCharArray.iterator();
		while (it.hasNext())
		{
			Character ccc= (Character) it.next();
			outputString=outputString+ccc;
		}
	}	
	
	return outputString;
   
	}
}
