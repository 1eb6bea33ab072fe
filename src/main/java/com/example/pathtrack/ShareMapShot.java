/*
 * Lets the user pick or search a map location, capture the map as a bitmap, mark it up by hand and
 * share the result as a PNG. onCreate builds the first screen and asks for the map asynchronously;
 * onMapReady then centres the camera on the best last known fix. The marker button snapshots the
 * map into the static bm, and createShareView stacks a drawing view that uses bm as its background
 * under a transparent toolbar overlay. The share icon writes that view's drawing cache to a file
 * and hands it to a share chooser. The search bar starts two kinds of AsyncTask: one fills the
 * suggestion dropdown, and the other geocodes the typed text into objLocationInfo, which
 * moveToLocation then reads.
 */
package com.example.pathtrack;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.Utility.LocationPermissionHelper;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import model.LocationInfo;

import org.jivesoftware.smack.packet.Message;

public class ShareMapShot extends FragmentActivity implements OnMapReadyCallback,XmppMessageListener{

	/**
	 * Static, so it is shared by every instance of the activity. The seek bar writes it on every
	 * move within 0..20, but it only reaches the drawing view when the user releases the bar or
	 * taps OK. createShareView resets it to 0 for each new shot.
	 */
	static int brushSize=8;
	
	/**
	 * Required by the listener interface; this screen takes no action when the connection drops.
	 */
	public void onConnectionLost() {
		
	}
	/**
	 * Null until onMapReady assigns it; shareMapShotUI returns early while it is still null.
	 */
	private GoogleMap mMap;
	private ImageView ivBack,saved_loc;
	LinearLayout llContainer,llBlankLine,llMainView,llShareView,llMapShotView,llUpperBrush,llParentHeader;
	/**
	 * The last map snapshot, set in the snapshot callback before createShareView runs, and used as
	 * the drawing view's background in createMapView and createMapView1.
	 */
	static Bitmap bm;
	int shareIcon=DrawableIds.shareIcon;
	AutoCompleteTextView acSearch;
	TextView tvReset;
	/**
	 * Written on the background thread of LocationSearchTask and read on the UI thread in
	 * moveToLocation, where null produces the location-not-found message.
	 */
	LocationInfo objLocationInfo;
	
	ImageView ivEraser;
	/**
	 * Static, so once a fix has been found moveToStartLocation reuses it and skips the provider
	 * scan, even in a new instance of the activity.
	 */
	static Location objCurrentLoc;
	
	/**
	 * The hand-drawing surface over the snapshot. It is created fresh by each createMapView call,
	 * and its drawing cache is what shareScreenShot saves and createZoomView shows.
	 */
	MyDrawView mapView;

    ImageView ivMapShot;
   
    int zoomViewId = 1;
    int drawId=2;
    
    Bitmap bm1=null;
    boolean isZoom=false;
    float currentZoom=1;
    
    ImageView ivShareMapSHopt;
    
    /*******Image Saving*********/
    private String lastImageFilePath;
    /**
     * Set by shareScreenShot for each share; shareImage builds its content URI from this field.
     */
    private File image;
   
    final int unselectedEraserId=0;
   final int selectedEraserId=1;
   
   String fileName="pathfinder.png";
    
    /**
     * Replaced as a whole by SuggestionSearchTask on its background thread, then wrapped in a new
     * adapter in onPostExecute on the UI thread.
     */
    ArrayList<String> lstSugggestions=new ArrayList<String>();
    
    /****************************************************/
    private class LocationSearchTask	extends AsyncTask<String, Void, Object> {
		
		/**
		 * The search text is read in onPreExecute, on the UI thread, before the work starts. The
		 * string passed to execute is ignored.
		 */
		String query;

		@Override
		protected Object doInBackground(String... arg0) {
			
			// Overwrites the shared result each run, so the latest finished search decides where
			// moveToLocation goes.
			objLocationInfo=AppUtils2.geocodeAddress(query);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			UiHelper.hideProgress();
			// Runs on the UI thread once geocoding is done, so it can touch the map and views
			// directly.
			moveToLocation();
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		
			query=acSearch.getText().toString();
		}
    	
    }
    /*******************************************/
    private class SuggestionSearchTask	extends AsyncTask<String, Void, Object> {
		
		/**
		 * Same capture pattern as LocationSearchTask: the query is read on the UI thread, and the
		 * lookup runs off it.
		 */
		String query;

		@Override
		protected Object doInBackground(String... arg0) {
			
			AppUtils2 objMaps=new AppUtils2();
			lstSugggestions=objMaps.autocompletePlaces(query);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			
			// A new adapter is built on each run, so the dropdown always shows exactly the list
			// returned by the latest lookup.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(ShareMapShot.this,
	                android.R.layout.simple_dropdown_item_1line, lstSugggestions);
			// A threshold of 1 lets the dropdown open after a single typed character.
			acSearch.setThreshold(1);
	        acSearch.setAdapter(adapter);
	        adapter.notifyDataSetChanged();
			
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		
			query=acSearch.getText().toString();
		}
    	
    }
	
	/*****************************************/
	void createSearchView()
	{
		// Clears the whole main area and rebuilds the first screen: the action-bar header, spacers
		// and the marker/search button row. Because isCentre is false, createHeader makes a new
		// header rather than reusing the old one.
		llMainView.removeAllViews();
		LinearLayout llFirstView =UiHelper.createLinearLayout(this, 
				 			ScreenDimens.matchParentParams, 1, true);
		 llMainView.addView(llFirstView);
	
			createHeader(10,llFirstView,false,false);
			UiHelper.addVerticalSpace(this, 7,llFirstView);
			UiHelper.addVerticalSpace(this, 65,llFirstView);
			UiHelper.addVerticalSpace(this, 4,llFirstView);
			createEditSearchOption(llFirstView);
			UiHelper.addVerticalSpace(this, 4,llFirstView);
	
	}
	/*******************************************************/
	void showKeyboard()
	{
		// Forces the soft keyboard open; createSearchOption1 calls this right after giving the new
		// search field focus.
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		
		}
	
	
	/**********************************************************/
	private void shareScreenShot() 
	{
		
		// Any failure on this path, including a null pictures directory or a write error, ends in
		// the save-failed message instead of a crash.
		try {

						
			// Drops the cached bitmap so the next getDrawingCache call re-renders the view with
			// its current strokes. Without this, a bitmap cached before the latest drawing could
			// be saved.
			mapView.destroyDrawingCache();
		
			Bitmap bm=mapView.getDrawingCache();
				 Environment.getExternalStorageDirectory();
				 
				 /*******Create a file*/
				 lastImageFilePath=  getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator +
							System.currentTimeMillis() + ".png";
				 
				 image=new File(lastImageFilePath);
				 
				
				 
		        FileOutputStream outStream = new FileOutputStream(image);
		        // PNG is lossless, so the quality argument of 100 has no effect on the output.
		        bm.compress(Bitmap.CompressFormat.PNG,100, outStream);
		        // The stream is closed before sharing so the file is complete when another app
		        // opens it.
		        outStream.close();
		        
		       
		        
		    	shareImage(getApplicationContext(), 
	        			image,lastImageFilePath);
		 
		} catch (Exception e) {

			UiHelper.showMessage(this, e.getMessage()+" "+
						getString(StringIds.saveFailed));
			e.printStackTrace();
		}

	}

	

	public void shareImage(Context inContext, File fl,String lastImageFilePath) 
	{
		  ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		 

		  
		  // Turns the saved file into a content URI through the FileProvider registered under this
		  // authority. The authority must match the provider declared for the app, or this call
		  // throws.
		  Uri oriUri=FileProvider.getUriForFile(this,
				   "com.xemplar.drive.provider", image);
		  
		   Intent iShareIntent = new Intent();
		   iShareIntent.setAction(Intent.ACTION_SEND); 
		   iShareIntent.putExtra(Intent.EXTRA_STREAM, oriUri);
		   iShareIntent.setType("image/png");
		   // The chooser lets the user pick any app that accepts a PNG through EXTRA_STREAM.
		   startActivity(Intent.createChooser(iShareIntent, "Share MapShot"));
		   
		 
	}

	/********************************************************/
	private void dumpEvent(MotionEvent event) {
	    // Builds a readable description of a touch event: the action name, then each pointer's id
	    // and integer coordinates.
	    String names[] = { "DOWN" , "UP" , "MOVE" , "CANCEL" , "OUTSIDE" ,
	        "POINTER_DOWN" , "POINTER_UP" , "7?" , "8?" , "9?" };
	    StringBuilder sb = new StringBuilder();
	    int action = event.getAction();
	    // Masking keeps only the low action byte. For a second finger going down, the action is
	    // 0x0105: the code becomes 5 (POINTER_DOWN), and shifting by ACTION_POINTER_ID_SHIFT (8)
	    // yields pointer index 1.
	    int actionCode = action & MotionEvent.ACTION_MASK;
	    sb.append("event ACTION_" ).append(names[actionCode]);
	    if (actionCode == MotionEvent.ACTION_POINTER_DOWN
	            || actionCode == MotionEvent.ACTION_POINTER_UP) {
	        sb.append("(pid " ).append(
	        action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
	        sb.append(")" );
	    }
	    sb.append("[" );
	    // Appends one "#i(pid p)=x,y" entry per active pointer, with a semicolon between entries
	    // but not after the last one.
	    for (int i = 0; i < event.getPointerCount(); i++) {
	        sb.append("#" ).append(i);
	        sb.append("(pid " ).append(event.getPointerId(i));
	        sb.append(")=" ).append((int) event.getX(i));
	        sb.append("," ).append((int) event.getY(i));
	        if (i + 1 < event.getPointerCount())
	            sb.append(";" );
	    }
	    sb.append("]" );
	  
	}
   private void createResetView()
   {
	   // Builds the toolbar row in the overlay with weight 8 and side margins of a twentieth of
	   // the screen width each. With a 1080-pixel-wide screen, that is 54 pixels per side.
	   LayoutParams llParams=new LayoutParams(LayoutParams.MATCH_PARENT, 
 				 			0, 8);
		 
			 int leftmargin=ScreenDimens.screenWidth/20;
		 llParams.setMargins(leftmargin, 0, leftmargin, 0);
		 LinearLayout llButtons=UiHelper.createLinearLayout(this, llParams, 0, false);
		 llButtons.setGravity(Gravity.CENTER);
		 llUpperBrush.addView(llButtons);
		 llButtons.setBackgroundColor(Color.RED);
		 
		UiHelper.setBorder(this, llButtons, 
					Color.WHITE,Color.WHITE, 2,true);
	
		// The local ivEraser shows the marker icon and switches the drawing view to marker mode.
		// It hides the field of the same name.
		ImageView ivEraser=UiHelper.createImageView(this, UiHelper.horizontalWeightParams(1), DrawableIds.marker);
		ivEraser.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mapView.useMarker();
			}
		});
		// This icon shows the eraser drawable and switches the drawing view to eraser mode.
		ImageView ivTrush=UiHelper.createImageView(this, UiHelper.horizontalWeightParams(1), DrawableIds.eraser);
		ivTrush.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				mapView.useEraser();
			}
		});
		
		
		tvReset=new TextView(this);
		tvReset.setText(getResources().getString(StringIds.reset));
		tvReset.setTextColor(Color.BLACK);
		
		tvReset.setTypeface(GoogleMapsActivity.tf);
		tvReset.setTextSize(AppConstants.textSize);
		
		tvReset.setLayoutParams(UiHelper.horizontalWeightParams(1));
		tvReset.setGravity(Gravity.CENTER);
		
		tvReset.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears the strokes, forces a redraw so the cleared view appears at once, then
				// returns to marker mode so the next stroke draws again.
				mapView.resetView();
				mapView.invalidate();
				mapView.useMarker();
				
			}
		});
		
		llButtons.addView(ivEraser);
		createLineView(llButtons);
		llButtons.addView(ivTrush);
		createLineView(llButtons);
		llButtons.addView(tvReset);
		// Vertical padding of a fiftieth of the screen height on each icon; a 1920-pixel-tall
		// screen gives 38 pixels above and below.
		int ivPadding=ScreenDimens.screenHeight/50;
		ivEraser.setPadding(0, ivPadding, 0, ivPadding);
		ivTrush.setPadding(0, ivPadding, 0, ivPadding);
	
		ivEraser.setScaleType(ScaleType.FIT_CENTER);
		ivTrush.setScaleType(ScaleType.CENTER_INSIDE);
		
	
   }
	private void createMapView()
	{
		// A new drawing view replaces the old one, so strokes from an earlier snapshot never carry
		// over.
		llContainer.removeAllViews();
		
		mapView=new MyDrawView(this);
		// The drawing cache must be enabled here because shareScreenShot and createZoomView read
		// the rendered pixels from it.
		mapView.setDrawingCacheEnabled(true);
		mapView.buildDrawingCache(true);
		mapView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			dumpEvent(event);
			
			event.getAction();
				
				// Returning false leaves the event unconsumed, so the drawing view's own touch
				// handling still receives it.
				return false;
			}
		});
		mapView.setLayoutParams(ScreenDimens.matchParentParams);

		BitmapDrawable background = new BitmapDrawable(getResources(), bm);
		mapView.setBackgroundDrawable(background);
		llContainer.addView(mapView);
		
	}
	
	void createMapView1()
	{
		// Same build as createMapView, but without the touch listener that describes events.
		llContainer.removeAllViews();
		
		mapView=new MyDrawView(this);
		mapView.setDrawingCacheEnabled(true);
		mapView.buildDrawingCache(true);
		mapView.setLayoutParams(ScreenDimens.matchParentParams);

		BitmapDrawable background = new BitmapDrawable(getResources(), bm);
		mapView.setBackgroundDrawable(background);
		llContainer.addView(mapView);
	}
	
  public static Bitmap loadBitmapFromView(View v, int width, int height) {
	    // Renders any view into a new ARGB bitmap of the given size. The view's layout params must
	    // hold real pixel sizes, because they are used directly as its layout bounds.
	    Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    Canvas c = new Canvas(b);

	    v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);
	    v.draw(c);
	    return b;
	    
	  }
   void createShareView()
	{
		
		// Replaces the first screen with the markup screen. A FrameLayout stacks the drawing area
		// and a transparent toolbar overlay.
		llMainView.removeAllViews();
		llMapShotView=UiHelper.createLinearLayout(this, 
				 			ScreenDimens.matchParentParams, 1, true);
		 llMainView.addView(llMapShotView);
    	 UiHelper.addVerticalSpace(this, 0,llMapShotView);
    	 
    	 
    	 FrameLayout flContainer=new FrameLayout(this);
    	 flContainer.setLayoutParams(UiHelper.verticalWeightParams(100));
    	 llMapShotView.addView(flContainer);
    	 
    		// Added to the frame first, so it is drawn underneath the overlay.
    		llContainer=UiHelper.createLinearLayout(this, 
				 			ScreenDimens.matchParentParams, 1, true);
    		 llContainer.setBackgroundColor(Color.WHITE);
    		 flContainer.addView(llContainer);
		
			 llUpperBrush=UiHelper.createLinearLayout(this, 
					 ScreenDimens.matchParentParams, 1, true);
			llUpperBrush.setBackgroundColor(Color.TRANSPARENT);
			// The children added below use weights 10, 67, 8, 1, 8 and 6, which sum to this 100:
			// header at the top, brush row and reset row near the bottom.
			llUpperBrush.setWeightSum(100);
			flContainer.addView(llUpperBrush);
		 
		 createHeader(10,llUpperBrush,true,false);
    	 UiHelper.addVerticalSpace(this, 67,llUpperBrush);
    	 createBrushSizeView();
    	 UiHelper.addVerticalSpace(this, 1,llUpperBrush);
    	 // The brush and reset rows both add themselves to llUpperBrush, so it must exist before
    	 // these calls.
    	 createResetView();
    	 UiHelper.addVerticalSpace(this, 6,llUpperBrush);
    	  // The drawing view must exist before changeStrokeWidth is called on the next lines.
    	  createMapView();
		  brushSize=0;
		  mapView.changeStrokeWidth(brushSize);
		
	}
	void createBrushSizeView()
	{
	// Weight 8 inside the 100-weight overlay, with side margins of a twentieth of the screen
	// width.
	LayoutParams llBrushSizeViewParams =
			new LayoutParams(LayoutParams.MATCH_PARENT, 
		 			0, 8);
	 
	int leftmargin=ScreenDimens.screenWidth/20;
	llBrushSizeViewParams.setMargins(leftmargin, 0, leftmargin, 0);
	
	LinearLayout llBrushSizeView=new LinearLayout(this);
	llBrushSizeView.setLayoutParams(llBrushSizeViewParams);
	llBrushSizeView.setOrientation(LinearLayout.HORIZONTAL);
	UiHelper.setBorder(this, llBrushSizeView, Color.WHITE,
			 			Color.WHITE, 2,true);
	llBrushSizeView.setWeightSum(100);
	llUpperBrush.addView(llBrushSizeView);
	
	LinearLayout llMainBrushSize=new LinearLayout(this);
	// The inner panel is fixed at nine tenths of the screen width. Its children use weights 25
	// (label), 60 (seek bar) and 15 (OK), which fill its weightSum of 100.
	llMainBrushSize.setLayoutParams(new LayoutParams(
			ScreenDimens.screenWidth*9/10, LayoutParams.MATCH_PARENT));
	llMainBrushSize.setWeightSum(100);
	llMainBrushSize.setOrientation(LinearLayout.HORIZONTAL);
	llMainBrushSize.setBackgroundColor(Color.parseColor("#ffffff"));
	UiHelper.setBorder(this, llMainBrushSize, Color.WHITE,
			 			Color.WHITE, 2,true);	
	llMainBrushSize.setVisibility(View.INVISIBLE);
	
	
	ImageView ivBrush=new ImageView(this);
	ivBrush.setLayoutParams(UiHelper.horizontalWeightParams(10));
	ivBrush.setImageResource(DrawableIds.brush);
	ivBrush.setPadding(ScreenDimens.screenWidth/100, ScreenDimens.screenHeight/100, ScreenDimens.screenWidth/100, ScreenDimens.screenHeight/100);
	ivBrush.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
		
			llMainBrushSize.setVisibility(View.VISIBLE);
			
		}
	});
	
	
	
	TextView tvSizeLabel=new TextView(this);
	tvSizeLabel.setLayoutParams(UiHelper.horizontalWeightParams(25));
	tvSizeLabel.setText(getResources().getString(StringIds.brushSize));
	tvSizeLabel.setPadding(ScreenDimens.screenWidth/100, 0, 0, 0);
	tvSizeLabel.setTextColor(Color.BLACK);
	tvSizeLabel.setTextSize(AppConstants.textSize);
	tvSizeLabel.setTypeface(GoogleMapsActivity.tf);
	tvSizeLabel.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
	llMainBrushSize.addView(tvSizeLabel);
	
	
	
	SeekBar sbarBrushSize=new SeekBar(this);
	sbarBrushSize.setLayoutParams(UiHelper.horizontalWeightParams(60));
	sbarBrushSize.setMinimumHeight(ScreenDimens.screenHeight*8/100);
	// Limits brushSize to the range 0 to 20.
	sbarBrushSize.setMax(20);
	sbarBrushSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
		
		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
			
			
		}
		
		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
			
			// The stroke width is applied only when the drag ends, not on every progress step.
			mapView.changeStrokeWidth(brushSize);
			
		}
		
		@Override
		public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
			
			brushSize=arg1;
		}
	});
	llMainBrushSize.addView(sbarBrushSize);
	
	
	TextView tvOk=new TextView(this);
	tvOk.setLayoutParams(UiHelper.horizontalWeightParams(15));
	tvOk.setText(getString(StringIds.ok));
	tvOk.setTextColor(Color.BLACK);
	tvOk.setTextSize(14);
	tvOk.setTypeface(GoogleMapsActivity.tf);
	tvOk.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
	tvOk.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
		
			mapView.changeStrokeWidth(brushSize);
			
		}
	});
	
	llMainBrushSize.addView(tvOk);
	
	// Clears the row and shows the panel; the panel ends up visible.
	llBrushSizeView.removeAllViews();
	llBrushSizeView.addView(llMainBrushSize);
	llMainBrushSize.setVisibility(View.VISIBLE);
	
	}
	
	void createOptionMenuView(LinearLayout llContainer, boolean isShare)
	{
		// The back icon's tag carries isShare: when false, back closes the activity; when true, it
		// returns to the search screen.
		LinearLayout llOptionMenu=UiHelper.createLinearLayout(this, UiHelper.verticalWeightParams(10), 0, false);
		llContainer.addView(llOptionMenu);
		
		ImageView ivMenuBack=UiHelper.createImageView(this, ScreenDimens.iconParams, DrawableIds.back);
		ivMenuBack.setPadding(ScreenDimens.screenWidth/20, 0, 0, 0);
		ivMenuBack.setScaleType(ScaleType.FIT_START);
		ivMenuBack.setTag(isShare);
		ivMenuBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!(Boolean)v.getTag())
				{
					finish();
				}
				else
				{
					createSearchView();
				}
			}
		});
		llOptionMenu.addView(ivMenuBack);
		
		ImageView ivShare=UiHelper.createImageView(this, UiHelper.horizontalWeightParams(1), DrawableIds.shareButton);
		ivShare.setPadding(0, 0, ScreenDimens.screenWidth/20, 0);
		ivShare.setScaleType(ScaleType.FIT_END);
		ivShare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareScreenShot();
			}
		});
		// The share icon is added only on the share screen.
		if(isShare)
		{
			llOptionMenu.addView(ivShare);
		}
		else
		{
			// keeps the back icon left-aligned when there is no share icon
			UiHelper.addHorizontalSpace(this, 1, llOptionMenu);
		}
	}
	
	public void createZoomView()
	{
		// Swaps the drawing view for a static image of its rendered cache. mapView must already
		// exist with its cache enabled.
		llContainer.removeAllViews();
		Bitmap drawingCache=mapView.getDrawingCache();
		ivMapShot=new ImageView(this);
		ivMapShot.setLayoutParams(ScreenDimens.matchParentParams);
		// MATRIX draws the bitmap through the view's image matrix instead of fitting it, which
		// leaves positioning to the attached Touch listener.
		ivMapShot.setScaleType(ScaleType.MATRIX);
		ivMapShot.setImageBitmap(drawingCache);
		ivMapShot.setOnTouchListener(new Touch());
		llContainer.addView(ivMapShot);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
	  super.onCreate(savedInstanceState);
	  // Must run before setContentView, or the window feature request fails.
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(LayoutIds.activityShareMapShot);
      // The layout has to be set first, since both this lookup and the map-fragment lookup in
      // setGoogleMapSetting read views from it.
      llMainView=(LinearLayout)findViewById(ViewIds.mainView);
      
      createSearchView();
      setGoogleMapSetting();
	}
	
	void hideKeyboar()
	{
		// Uses acSearch's window token, so acSearch must have been created and still be attached
		// to the window. Once it is detached, the token is null and the keyboard stays up.
		InputMethodManager inputManager = (InputMethodManager)
	            getSystemService(Context.INPUT_METHOD_SERVICE); 

	    inputManager.hideSoftInputFromWindow(acSearch.getWindowToken(), 0);

	}
	
	/*************************************************/
  
	  private void createHeader(int intWeight,LinearLayout llContainer,boolean isShare,boolean isCentre) 
		{
	   // When isCentre is true and a header exists, the existing header is emptied and refilled in
	   // place, which is how the search bar switches back to the action bar. Otherwise a new
	   // header with weight intWeight is added to the given container.
	   if(this.llParentHeader!=null&&isCentre)
       {
		   llParentHeader.removeAllViews();
       }
      else
      { 
			this.llParentHeader=new LinearLayout(this);
			llParentHeader.setLayoutParams(UiHelper.verticalWeightParams(intWeight));
			llContainer.addView(llParentHeader);
      }
         // create action bar
        LinearLayout llActionBar = (LinearLayout) View.inflate(this, 
        						LayoutIds.actionBar, null);
					// The action bar is sized to the theme's action bar height rather than to its
					// weight.
					llActionBar.setLayoutParams(new LayoutParams(
							LayoutParams.MATCH_PARENT,
		                    getActionBarSize(),0));
					llParentHeader.addView(llActionBar);
					
		      	ivBack=(ImageView)llActionBar.findViewById(ViewIds.back);
				ivBack.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					
					}
				});
				saved_loc=(ImageView)llActionBar.findViewById(ViewIds.savedLoc);
				// The save icon appears only on the share screen, and tapping it saves and shares
				// the drawing.
				if(isShare)
				{
					saved_loc.setVisibility(View.VISIBLE);
				}
				else
					saved_loc.setVisibility(View.GONE);
				saved_loc.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						      shareScreenShot();
						}
					});
	
	}
	
	  public int getActionBarSize () {
		    // Reads the theme's action bar height and falls back to 0 if the theme does not define
		    // it.
		    int[] abSzAttr = new int[] { android.R.attr.actionBarSize };
		    TypedArray a = getTheme().obtainStyledAttributes(abSzAttr);
		    // 'Return value' is an int, but resource is 
		    // determined by the return type
		    int size=(int) a.getDimension(0, 0);
		    // A TypedArray must be recycled after use, so the size is copied out before recycling.
		    a.recycle();
		    return size;
		  }
	  void createSearchOption() 
	  {
		// Replaces the header with one search field that has a tappable search icon at its right
		// end.
		llParentHeader.removeAllViews();
		LayoutParams acParams=new LayoutParams(LayoutParams.MATCH_PARENT, 0, 10);
			int maringSides=  ScreenDimens.screenWidth/20;
			acParams.setMargins(maringSides, 0, maringSides, 0);
		acSearch=new AutoCompleteTextView(this);
		acSearch.setLayoutParams(acParams);
		acSearch.setBackgroundColor(Color.WHITE);
		acSearch.setHint(getString(StringIds.searchHint));
		acSearch.setSingleLine();
		acSearch.setPadding(ScreenDimens.screenWidth/50, 0, ScreenDimens.screenWidth/50, 0);
		BitmapDrawable bdSearchImage=(BitmapDrawable)getResources().
										getDrawable(DrawableIds.search);
		Bitmap bdSearchBitmap=bdSearchImage.getBitmap();
		acSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
		acSearch.setOnTouchListener(new OnTouchListener() {
			

	        @Override
	        public boolean onTouch(View v, final MotionEvent event) 
	        {
	            if (event.getAction() == MotionEvent.ACTION_UP) 
	            {
	                // touch on the search icon drawn at the right end
	                if (event.getRawX() >= (acSearch.getRight() - acSearch.getCompoundDrawables()
	                		[2].getBounds().width())) 
	                {
	                	
	                	// An empty query shows the enter-location message. A non-empty query
	                	// starts a search only while a network is available.
	                	if(!acSearch.getText().toString().equalsIgnoreCase(""))
	                	{
	                		if(AppUtility.isNetworkAvailable(ShareMapShot.this))
	            			{
	                			hideKeyboar();
	                			new LocationSearchTask().execute("");
	            			}
	        			
	                	}
	                	else
	                	UiHelper.showMessage(ShareMapShot.this, getString(StringIds.enterLocation));
	                	
	                    return true;
	                }
	            }

	            return false;
	        }
	    });
		
		int scaledWidth=ScreenDimens.screenWidth/10;
		int scaledHeight=ScreenDimens.screenHeight/20;
		// Scales the icon to a tenth of the screen width by a twentieth of the screen height; a
		// 1080×1920 screen gives 108×96.
		Bitmap scaledSearch= Bitmap.createScaledBitmap(bdSearchBitmap, scaledWidth, scaledHeight, true);
		BitmapDrawable bSearchImage=new BitmapDrawable(getResources(),scaledSearch); 
		
		acSearch.setCompoundDrawablesWithIntrinsicBounds(null, null,bSearchImage, null);
		acSearch.setCompoundDrawablePadding(ScreenDimens.screenHeight/100);
		// The field is built hidden; moveToLocation also hides it after a successful search.
		acSearch.setVisibility(View.INVISIBLE);
		acSearch.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, 
							int position, long id) 
			{
				hideKeyboar();
				UiHelper.showProgress(ShareMapShot.this, getString(StringIds.searching));
				new LocationSearchTask().execute("");
			}
		});
		llParentHeader.addView(acSearch);
		acSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void afterTextChanged(Editable arg0) 
			{
					new SuggestionSearchTask().execute("");
				
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) 
			{
				
			}
		});
		UiHelper.setBorder(this, acSearch, Color.BLACK, Color.WHITE, 2,true);
	}
	
	
	
	  void createSearchOption1() 
	  {
		// Replaces the header with a row weighted 15/70/15: search icon, text field, then an icon
		// that closes the bar.
		llParentHeader.removeAllViews();
		
		LinearLayout llChildLayout=new LinearLayout(this);
		llChildLayout.setLayoutParams(ScreenDimens.matchParentParams);
		llChildLayout.setOrientation(LinearLayout.HORIZONTAL);
		llChildLayout.setBackgroundColor(Color.WHITE);
		llChildLayout.setWeightSum(100);
		llParentHeader.addView(llChildLayout);
		llParentHeader.setBackgroundColor(Color.BLACK);
		
		
		 ImageView ivBack=new ImageView(this);
		 ivBack.setLayoutParams(UiHelper.horizontalWeightParams(15));
		 ivBack.setImageResource(DrawableIds.search);
		 ivBack.setPadding(ScreenDimens.screenWidth*3/100, ScreenDimens.screenHeight*3/100,ScreenDimens.screenWidth*3/100, ScreenDimens.screenHeight*3/100);
		 
		 ivBack.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					
					if(acSearch.getText().toString().equalsIgnoreCase(""))
                	{
                		UiHelper.showMessage(ShareMapShot.this, getString(StringIds.enterLocation));
                	}
					else
					{
						// The keyboard must be hidden before createHeader empties the header:
						// removing the field detaches it, which clears the window token
						// hideKeyboar needs.
						hideKeyboar();
						createHeader(10,llParentHeader,false,true);
						if(AppUtility.isNetworkAvailable(ShareMapShot.this))
						{
							UiHelper.showProgress(ShareMapShot.this, getString(StringIds.searching));
							// LocationSearchTask reads acSearch's text even though the field has
							// just been removed from the layout; the field reference still holds
							// the typed text.
							new LocationSearchTask().execute("");
						 }
					}
				}
			 });
		 llChildLayout.addView(ivBack);
		 
		 
		acSearch=new AutoCompleteTextView(this);
		acSearch.setLayoutParams(UiHelper.horizontalWeightParams(70));
		acSearch.setBackgroundColor(Color.WHITE);
		acSearch.setHint(this.getResources().
								getString(StringIds.searchLocationHint));
		acSearch.setSingleLine();
		// Focus is taken before showKeyboard so the forced keyboard types into this field.
		acSearch.requestFocus();
		showKeyboard();
		acSearch.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, 
							int position, long id) 
			{
				hideKeyboar();
				createHeader(10,llParentHeader,false,true);
				if(AppUtility.isNetworkAvailable(ShareMapShot.this))
				{
					UiHelper.showProgress(ShareMapShot.this, getString(StringIds.searching));
					new LocationSearchTask().execute("");
				 }
				
			}
		});
		llChildLayout.addView(acSearch);
		
		
		acSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void afterTextChanged(Editable arg0) 
			{
				// Suggestions are fetched after each edit, but only while a network is available.
				if(AppUtility.isNetworkAvailable(ShareMapShot.this))
				{
					new SuggestionSearchTask().execute("");
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) 
			{
				
			}
		});
		
		ivShareMapSHopt=new ImageView(this);
		ivShareMapSHopt.setLayoutParams(UiHelper.horizontalWeightParams(15));
	 	ivShareMapSHopt.setImageResource(DrawableIds.shareOption);
	 	ivShareMapSHopt.setPadding(ScreenDimens.screenWidth*2/100, ScreenDimens.screenHeight*3/100, ScreenDimens.screenWidth*2/100, ScreenDimens.screenHeight*3/100);
	 	
	 	ivShareMapSHopt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				
			// Closes the search bar without searching by restoring the action bar in place.
			hideKeyboar();
			createHeader(10,llParentHeader,false,true);
			}
		});
	 	llChildLayout.addView(ivShareMapSHopt);
		
	}
 
	  
	  /***********************************************/
	   void createEditSearchOption(LinearLayout llContainer) 
		{
		 
		 // Weight 8 with side margins of a fifth of the screen width, so a 1080-pixel screen
		 // leaves a 648-pixel-wide button row.
		 LayoutParams llButtonparams=new LayoutParams(
				 				LayoutParams.MATCH_PARENT,
				 				0,8);
		 
			 int leftmargin=ScreenDimens.screenWidth/5;
		 llButtonparams.setMargins(leftmargin, 0, leftmargin, 0);
		 LinearLayout llButtons=UiHelper.createLinearLayout(this, llButtonparams, 0, false);
		 llButtons.setGravity(Gravity.CENTER);
		 llContainer.addView(llButtons);
		 llButtons.setBackgroundColor(Color.RED);
		 
		UiHelper.setBorder(this, llButtons, 
					Color.WHITE,Color.WHITE, 2,true);
	
		ImageView ivSearch=UiHelper.createImageView(this, UiHelper.horizontalWeightParams(1), DrawableIds.marker);
		ivSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The marker icon captures the map and moves to the markup screen.
				shareMapShotUI();
				
			}
		});
		llButtons.addView(ivSearch);
		createLineView(llButtons);
		ImageView ivEditSearch=UiHelper.createImageView(this, UiHelper.horizontalWeightParams(1), DrawableIds.search);
		
		ivEditSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The search icon swaps the header for the search bar.
				createSearchOption1();
			}
		});
		
		
		llButtons.addView(ivEditSearch);
		int ivPadding=ScreenDimens.screenHeight/50;
		ivSearch.setPadding(0, ivPadding, 0, ivPadding);
		ivEditSearch.setPadding(0, ivPadding, 0, ivPadding);
		ivSearch.setScaleType(ScaleType.FIT_CENTER);
		ivEditSearch.setScaleType(ScaleType.CENTER_INSIDE);
	
	}
	   void createLineView(LinearLayout llContainer)
	{
		LinearLayout llBlankLine=new LinearLayout(this);
		
		// A 3-pixel-wide, full-height divider placed between toolbar icons.
		ViewGroup.LayoutParams llBlankLineParams=new ViewGroup.LayoutParams(3,LayoutParams.MATCH_PARENT);
		llBlankLine.setLayoutParams(llBlankLineParams);
		llBlankLine.setBackgroundColor(Color.LTGRAY);
		llContainer.addView(llBlankLine);
	}
	@Override
	public void onMapReady(GoogleMap googleMap) {
	
		mMap = googleMap;
		// Hides the built-in my-location button; the blue-dot layer is enabled only when location
		// permission is granted, since enabling it without permission throws a SecurityException.
		mMap.getUiSettings().setMyLocationButtonEnabled(false);
		
		if (LocationPermissionHelper.hasLocationPermission(this))
			mMap.setMyLocationEnabled(true);
	    // Runs after mMap is assigned, because moveToStartLocation moves its camera.
	    moveToStartLocation();
	}
	
	

	void setGoogleMapSetting()
	{
		FragmentManager fm = getSupportFragmentManager();
       
         // The map fragment comes from the activity layout, so setContentView must have run before
         // this. onMapReady is called on the main thread once the map is ready.
         SupportMapFragment mapFragment = (SupportMapFragment) fm.findFragmentById(ViewIds.map);

        mapFragment.getMapAsync(this);
   	 	
	}
	
	/******************************************************************************
	 * 
	 ******************************************************************************/
	void moveToLocation()
	{
		// Needs acSearch and mMap to be set. A null geocoding result only shows a message and
		// leaves the camera where it was.
		LatLng objLatLon;
		if(objLocationInfo!=null)
		{
			acSearch.setVisibility(View.INVISIBLE);
			 objLatLon=new LatLng(objLocationInfo.latitude, objLocationInfo.longitude);
			 
			
			 // Centres the camera on the result at street-level zoom 15.
			 mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(objLatLon,15));
				// move the camera to the new position with zoom level 15
				CameraPosition position=new CameraPosition.Builder().target(
								objLatLon).zoom(15).build();
				
				mMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
				
				CameraUpdateFactory.newLatLngZoom(new LatLng(objLocationInfo.latitude, objLocationInfo.longitude),15);
				
				//to place the marker on current address
				MarkerOptions markerOptions=new MarkerOptions().
									title(getString(StringIds.markerTitle))
							.position(new LatLng(objLocationInfo.latitude, objLocationInfo.longitude))
							.draggable(false).icon(BitmapDescriptorFactory.defaultMarker
									(180.0F));
				mMap.addMarker(markerOptions);
			
		}
		else
		{
			UiHelper.showMessage(this, getString(StringIds.locationNotFound));
		}
	}

	void moveToStartLocation()
	{
		LatLng objLatLon;
		// Scans all enabled providers and keeps the last known fix with the smallest accuracy
		// radius. For example, a 12-metre GPS fix beats a 40-metre network fix, and providers with
		// no fix are skipped.
		if(objCurrentLoc==null)
		{
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			List<String> providers = locationManager.getProviders(true);
			Location bestLocation = null;
			for (String provider : providers) {  
			    Location location = locationManager.getLastKnownLocation(provider);
			    if (location == null) {
			        continue;
			    }
			    if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
			        bestLocation = location;
			    }
			}
			objCurrentLoc=bestLocation;
		}
		// With no fix from any provider, the camera stays at the map's default position.
		if(objCurrentLoc!=null)
		{
			 objLatLon=new LatLng(objCurrentLoc.getLatitude(), objCurrentLoc.getLongitude());
			 
			 
			 mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(objLatLon,15));
				// move the camera to the new position with zoom level 15
				CameraPosition position=new CameraPosition.Builder().target(
								objLatLon).zoom(15).build();
				
				mMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
		}
		
	}

void shareMapShotUI() {
	 	
			// The snapshot needs a ready map; a tap before onMapReady does nothing.
			if(mMap==null)
			{
				return;
			}
			mMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
					  
					    /**
					     * Called once the map has been captured.
					     */
					    @Override
					    public void onSnapshotReady(Bitmap bitmapMapShot) 
					    {
					        // The callback arrives on the main thread. bm must be stored before
					        // createShareView, because createMapView reads it as the background.
					        bm=bitmapMapShot;
					        createShareView();
					    }
				});
			
		    }

@Override
	public void onMessageReceive(Message run) {
	// Incoming chat messages are only logged; the screen does not change.
	Log.d("XMPPConnection","Messag received"+run.getBody());
		
	}
	
}
