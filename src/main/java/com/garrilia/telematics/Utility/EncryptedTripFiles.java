/*
 * Moves trip files in the trip folder into Jetpack Security EncryptedFile storage, and later turns
 * them back into plain text so they can be gzipped. encryptTripFiles reads each raw file, writes
 * its bytes to a new encrypted file whose name carries AppUtility.encryptedFileSuffix, then
 * deletes the raw file. decryptAndGzipFiles takes a folder and a list of names. It decrypts names
 * carrying that suffix back to the plain name and passes the result, or any unencrypted .txt file,
 * to the shared AppState.rawDataZipper. Both methods build the master key with the same alias and
 * AES256_GCM scheme, which decryption needs in order to open what encryption wrote. Any failure is
 * rethrown unchanged through rethrow.
 */
package com.garrilia.telematics.Utility;

import android.content.Context;

import androidx.security.crypto.EncryptedFile;
import androidx.security.crypto.MasterKey;

import app.api.AppState;
import app.events.ProjectHandler;
import app.events.RawDataZipper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class EncryptedTripFiles {

    public static void encryptTripFiles(Context context) {
        try {
            String filePath = ProjectHandler.getTripFolderPath();
            String[] fileList;
            // Creates a new masterKey object that represents a MasterKey to be used with all encrypted file operations.
            MasterKey masterKey = new MasterKey.Builder(context, "_androidx_security_master_key_").setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
            AppUtility.logDebug(true, context, "Encrypted file process started for folder path " + filePath);
            File createdDir = new File(filePath);
            // createdDir.list() returns null when the path is not a readable directory. That case
            // and an empty folder both skip the loop without error.
            if ((fileList = createdDir.list()) != null && fileList.length > 0.) {
                int fileLength = fileList.length;
                for (int i = 0; i < fileLength; i++) {
                    // Files already carrying the suffix are skipped, so a repeat call only picks
                    // up files without it.
                    if (fileList[i].contains(AppUtility.encryptedFileSuffix))
                        continue;
                    String tripFilePath = filePath + "/" + fileList[i];
                    AppUtility.logChunked("TRIP_LOGS", "createEncryptedFile  tripFilePath >>  " + tripFilePath);
                    byte[] bs = Files.readAllBytes(Paths.get(tripFilePath));
                    File originalRawFile = new File(tripFilePath);
                    // The base name is everything before the last dot: "trip_01.txt" gives
                    // "trip_01", which is written as trip_01 plus the suffix plus ".txt". A name
                    // without a dot makes lastIndexOf return -1, so substring throws and the whole
                    // run stops through rethrow.
                    String fileNameOnly =
                            originalRawFile.getName().substring(0, originalRawFile.getName().lastIndexOf("."));
                    File generatedFile = new File(filePath, fileNameOnly +
                            AppUtility.encryptedFileSuffix + ".txt");
                    // EncryptedFile will not open an output over a file that already exists, so an
                    // earlier encrypted file with the same name makes this throw and ends the loop
                    // with the raw file still present.
                    OutputStream outputStream =
                            new EncryptedFile.Builder(context, generatedFile, masterKey,
                                    EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB).build().openFileOutput();
                    // If write, flush or close throws, control jumps to rethrow before the delete
                    // below, so the raw file is kept whenever its encrypted copy was not fully
                    // written.
                    outputStream.write(bs);
                    outputStream.flush();
                    outputStream.close();
                    // Delete the raw trip file
                    boolean isRawFileDeleted = originalRawFile.delete();
                    AppUtility.logDebug(true, context, "Encrypted file created successfully with path :  " + generatedFile.getPath());
                    // A false delete result is only logged, not treated as an error.
                    AppUtility.logDebug(true, context, "Raw trip file path" + originalRawFile.getPath() + "  >> isRawFileDeleted " + " " + isRawFileDeleted);
                }
            }
        } catch (Throwable th) {
            // The caught Throwable propagates unchanged, checked IOExceptions included, although
            // the method declares no throws clause.
            throw rethrow(th);
        }
    }

    /**
     * fileList holds bare names inside filePath, and the names are processed in array order. A
     * null list throws NullPointerException at its length, which is rethrown like any other
     * failure and ends the whole call.
     */
    public static void decryptAndGzipFiles(Context context, String filePath, String[] fileList) {
        try {
            MasterKey masterKey = new MasterKey.Builder(context, "_androidx_security_master_key_").setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
            int filesFoundLength = fileList.length;
            for (int i = 0; i < filesFoundLength; i++) {
                String tripFilePath = filePath + "/" + fileList[i];
                AppUtility.logDebug(true, context, "decryptAndGZipFile process started for folder path " + filePath);
                // The suffix test runs on the full path including the folder, while the .txt test
                // goes through RawDataZipper.fileNameContains.
                if (tripFilePath.contains(AppUtility.encryptedFileSuffix) && RawDataZipper.fileNameContains(tripFilePath, ".txt")) {
                    AppUtility.logDebug(true, context, "contains encrypted keyword, decrypt the file first  " + tripFilePath);
                    File tripFileToDecrypt = new File(tripFilePath);
                    InputStream inputStream =
                            new EncryptedFile.Builder(context, tripFileToDecrypt, masterKey,
                                    EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB).build().openFileInput();
                    // The whole decrypted content is collected in memory one byte at a time until
                    // read returns -1 at end of stream.
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    int nextByte = inputStream.read();
                    while (nextByte != -1) {
                        outputStream.write(nextByte);
                        nextByte = inputStream.read();
                    }
                    inputStream.close();

                    byte[] plaintext = outputStream.toByteArray();
                    String decryptNameOfEncryptFile = tripFileToDecrypt.getName();

                    // The name "trip_01" + suffix + ".txt" first loses its extension. Then replace
                    // removes every occurrence of the suffix, giving "trip_01", which is written
                    // back as "trip_01.txt" in the same folder.
                    String decryptFileName = decryptNameOfEncryptFile.substring(0, decryptNameOfEncryptFile.lastIndexOf(".")).replace(AppUtility.encryptedFileSuffix, "");
                    File decryptedFile = new File(filePath, decryptFileName + ".txt");
                    // createNewFile returns false if the file already exists.
                    // Files.newOutputStream then opens it with truncation by default, so an older
                    // plain copy is overwritten.
                    decryptedFile.createNewFile();
                    OutputStream decryptOutputStream =
                            Files.newOutputStream(decryptedFile.toPath());
                    decryptOutputStream.write(plaintext);
                    decryptOutputStream.flush();
                    decryptOutputStream.close();
                    AppUtility.logDebug(true, context, "decryptFile Decryption completed gzip file now>> " + decryptedFile.getPath());
                    if (RawDataZipper.fileNameContains(decryptedFile.getPath(), ".txt")) {
                        // The zipper is shared through AppState and created on first use, so both
                        // branches and later calls reuse one instance.
                        if (AppState.rawDataZipper == null)
                            AppState.rawDataZipper = new RawDataZipper(context);
                        // This method does not delete the encrypted source file.
                        AppState.rawDataZipper.gzipFile(decryptedFile.getPath(), true);
                    }
                } else {
                    AppUtility.logDebug(true, context, "DON'T contain encrypted keyword so directly gzip File " + tripFilePath);
                    // Names without the suffix are gzipped directly only when they pass the .txt
                    // test; any other file is left untouched after the log above.
                    if (RawDataZipper.fileNameContains(tripFilePath, ".txt")) {
                        if (AppState.rawDataZipper == null)
                            AppState.rawDataZipper = new RawDataZipper(context);

                        AppState.rawDataZipper.gzipFile(tripFilePath, false);
                    }
                }
            }

        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows the given throwable unchanged without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because T is erased, the cast checks nothing at runtime, and the original throwable
        // object is what gets thrown.
        throw (T) thrown;
    }
}
