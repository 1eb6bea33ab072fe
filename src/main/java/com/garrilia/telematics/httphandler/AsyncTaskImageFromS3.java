/*
 * Loads a bitmap for an S3 object URL and passes it, or null, to the listener on the UI thread.
 * doInBackground derives the bucket path, object key and a cache key from the URL and loads the S3
 * access and secret keys from preferences into AppUtility fields. It then chooses among the memory
 * cache in AppState.bitmapCache, a download from S3, and a PNG saved under the app data directory.
 * A download is written to that PNG and re-read at the requested sample size before caching, so
 * the memory cache holds the scaled copy while the file keeps full size.
 */
package com.garrilia.telematics.httphandler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.S3Object;
import com.garrilia.telematics.Utility.AppUtility;

import app.api.AppState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AsyncTaskImageFromS3 extends AsyncTask<String, String, Bitmap> {


    public static final String direcName = "gamificationImages";
    /**
     * Used as BitmapFactory inSampleSize: 1 decodes at full size, 2 at half and 4 at a quarter of
     * each dimension.
     */
    public static final int LARGE = 1;
    public static final int MEDIUM = 2;
    public static final int SMALL = 4;
    Context context;
    int imageSize;
    String url;
    boolean updateImage;
    String path;
    String key;
    /**
     * Built in doInBackground as moduleName_fileName; it names both the memory-cache entry and the
     * saved PNG file.
     */
    String cacheKey;
    callbacks.ImageBitmapListener imageBitmapFromS3Listener;

    public AsyncTaskImageFromS3(String url, Context context, int imageSize,
                                callbacks.ImageBitmapListener listener, boolean updateImage) {
        this.updateImage = updateImage;
        this.context = context;
        this.imageSize = imageSize;

        this.url = url;
        this.imageBitmapFromS3Listener = listener;

    }


    /**
     * The first non-null bitmap stored under a key stays; later ones for the same key are dropped.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null && bitmap != null) {
            AppState.bitmapCache.put(key, bitmap);
        }
    }

    /**
     * path is used as the bucket argument and key as the object key, so doInBackground must have
     * set both first. A failed decode leaves null: saveBitmapToFile catches its own error and
     * returns null, and null is not cached.
     */
    public Bitmap fetchAndSaveImage() {
        Bitmap bitmap = null;
        try {

            Region euWest1 = Region.getRegion(Regions.US_WEST_2);
            AmazonS3Client s3 = new AmazonS3Client(new BasicAWSCredentials(AppUtility.pendingText, AppUtility.cachedText));
            s3.setRegion(euWest1);
            Log.i("path", path);
            S3Object object = s3.getObject(path, key);
            InputStream stream = object.getObjectContent();
            bitmap = BitmapFactory.decodeStream(stream);
            bitmap = saveBitmapToFile(path, bitmap);   //to save image to phone memory

            addBitmapToMemoryCache(cacheKey, bitmap);

        } catch (Exception e) {
        }

        return bitmap;

    }

    public Bitmap getBitmapFromMemCache(String key) {
        return AppState.bitmapCache.get(key);
    }


    /**
     * Reads <app data>/gamificationImages/<cacheKey>.png at the requested sample size; decodeFile
     * returns null when the file is missing or unreadable.
     */
    public Bitmap getSavedImage() {
        String name = null;
        String[] one = path.split("/");
        name = one[one.length - 1];

        String directoryFilePath = AppUtility.getAppDataDirectory(context);
        String evstaffFolder = directoryFilePath + "/" + direcName;
        String myDir = evstaffFolder;
        String imageName = cacheKey + ".png";
        imageName = myDir + "/" + imageName;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = imageSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imageName, options);

        return bitmap;
    }

    public boolean isImageExist() {
        String directoryFilePath = AppUtility.getAppDataDirectory(context);
        String evstaffFolder = directoryFilePath + "/" + direcName;
        String myDir = evstaffFolder;
        String imageName = cacheKey + ".png";
        imageName = myDir + "/" + imageName;
        File file = new File(imageName);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * mkdir creates only the last directory level. PNG is lossless, so the quality argument 100
     * has no effect, and an existing file with the same cacheKey is overwritten. The returned
     * bitmap is re-decoded from that file, so with imageSize 2 it has half the width and height of
     * the input.
     */
    public Bitmap saveBitmapToFile(String path, Bitmap bitmap) {
        Bitmap bm = null;
        try {
            String name = null;
            String[] one = path.split("/");
            name = one[one.length - 1];

            String directoryFilePath = AppUtility.getAppDataDirectory(context);
            String evstaffFolder = directoryFilePath;

            String directoryFilePathImage = evstaffFolder + "/" + direcName;

            File file = new File(directoryFilePathImage);
            if (!file.exists()) {
                file.mkdir();
            }

            directoryFilePathImage = directoryFilePathImage + "/" + cacheKey + ".png";

            File ff = new File(directoryFilePathImage);
            FileOutputStream stream = new FileOutputStream(ff);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = imageSize;
            bm = BitmapFactory.decodeFile(directoryFilePathImage, options);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return bm;

    }

    @Override
    protected Bitmap doInBackground(String... params) {

        String[] one = url.split("/");

        key = one[one.length - 1];
        String moduleName = one[one.length - 2];

        one = url.replace(key, "").split(".com/");

        path = one[one.length - 1];
        path = path.substring(0, path.length() - 1);

        // The pattern finds the first run that starts with a letter, space or dot; removing it
        // keeps the rest, cut at the first dot. For "123.png" the match is ".png", leaving "123",
        // so cacheKey is "badges_123".
        Pattern pp1 = Pattern.compile("([A-Z a-z.])\\w+");
        Matcher mm1 = pp1.matcher(key);

        String fileName = "";
        if (mm1.find()) {
            fileName = key.substring(mm1.start(), mm1.end());
        }

        fileName = key.replace(fileName, "");
        if (fileName.contains(".")) {
            String[] temp = fileName.split("[.]");
            fileName = temp[0];
        }
        cacheKey = fileName;
        cacheKey = moduleName + "_" + cacheKey;
        prefs.PreferenceStore objPreferenceStore = new prefs.PreferenceStore(context);

        // Re-read on every run; fetchAndSaveImage takes the S3 credentials from these static
        // fields.
        AppUtility.cachedText = objPreferenceStore.readString("rawdataserversecretkey", "");
        AppUtility.pendingText = objPreferenceStore.readString("rawdataserveraccesskey", "");
        AppUtility.lastText = objPreferenceStore.readString("rawdataserverpath", "");

        Bitmap bitmap = null;

        try {
            // updateImage skips the memory cache: online it downloads, offline it reads the saved
            // file, and a failed download is not followed by a file read.
            if (updateImage) {
                if (AppUtility.isInternetAvailable(context)) {
                    bitmap = fetchAndSaveImage();
                } else {
                    bitmap = getSavedImage();
                }
            } else {
                if (getBitmapFromMemCache(cacheKey) == null) {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    // Any active network counts as connected here; a download that yields null
                    // falls back to the saved file if one exists.
                    boolean isConnected = activeNetwork != null;
                    if (isConnected) {

                        bitmap = fetchAndSaveImage();
                        if (bitmap == null && isImageExist()) {
                            bitmap = getSavedImage();
                        }
                    } else {
                        if (isImageExist()) {
                            bitmap = getSavedImage();
                        }
                    }

                } else {
                    bitmap = getBitmapFromMemCache(cacheKey);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // result may be null when no source produced a bitmap.
        imageBitmapFromS3Listener.onBitmapLoaded(result);
    }
}
