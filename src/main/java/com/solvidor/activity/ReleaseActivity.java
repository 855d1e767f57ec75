/*
 * Lets the user compose and publish a listing: title, price, description, contact fields, type
 * spinners and up to six photos. onCreate reads type1, releaseType, activityId and the title text
 * from the Intent extras, and picks supply type "0" or "5" from releaseType. It then posts the
 * region id and type1 to init.action behind a non-cancelable progress dialog, handing the response
 * to InitHandlerCallback. In onActivityResult, a result for request 1 sends cameraUri to a square
 * crop (request 2), and the cropped file becomes a FormFile plus a thumbnail with its own delete
 * icon. Both the title-bar back button and the hardware back key open a confirm dialog, and
 * onDestroy recycles the thumbnail bitmaps.
 */
package com.solvidor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvidor.R;
import com.solvidor.adapter.OptionItem;
import com.solvidor.component.MessageDialog;
import com.solvidor.http.HttpRequestTask;
import com.solvidor.http.RequestBuilder;
import com.solvidor.model.FormFile;
import com.solvidor.util.AppUtils;
import com.solvidor.util.task.TaskExecutor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class ReleaseActivity extends BackActivity{

    private TextView titleView;

    private RadioGroup supplyTypeGroup;
    private RadioGroup bazaarTypeGroup;
    private RadioGroup businessGroup;

    ProgressDialog progressDialog;
    
    EditText titleEdit;

    TextView priceLine;

    LinearLayout priceLayout;

    EditText priceEdit;

    EditText describeEdit;

    EditText linkManEdit;

    EditText linkEdit;

    private Button releaseButton;

    LinearLayout picLayout;

    LinearLayout addPicLayout;

    HorizontalScrollView picScrollView;

    Uri cameraUri;

    String picDir;

    String picPath;

    File imageFile;

    Animation shakeAnim;

    ImageView addImageView;

    Spinner countySpinner, roadSpinner, type2Spinner, type3Spinner;

    ArrayAdapter countyAdapter, roadAdapter, type2Adapter, type3Adapter;

    Handler releaseHandler;

    Handler uploadHandler;

    Handler initHandler;

    Resources resources;

    String releaseType;

    private SharedPreferences prefs;

    /**
     * One entry per accepted photo, in the order added; each holds imageFile and picPath as they
     * stood when the crop result was handled.
     */
    List<FormFile> pictures = new ArrayList<FormFile>();

    /**
     * Goes up once per accepted photo; at 6 the add button is hidden and onActivityResult ignores
     * further results.
     */
    int pictureCount = 0;

    List<OptionItem> countyItems = new ArrayList<OptionItem>();

    List<OptionItem> roadItems = new ArrayList<OptionItem>();

    List<OptionItem> type2Items = new ArrayList<OptionItem>();

    List<OptionItem> type3Items = new ArrayList<OptionItem>();

    List formParams = new ArrayList();

    String releaseUrl = "";

    private String type1 = "0";

    private String initUrl;

    /**
     * "0" for a transfer listing and "5" otherwise, as set in onCreate; these are among the codes
     * MyReleaseActivity turns into title prefixes.
     */
    String supplyType = "0";
    
    String countyId = "0";

    /**
     * Defaults to "0", the same id as the placeholder road option that onCreate puts first in
     * roadItems.
     */
    String roadId = "0";

    String countyName = "";

    String roadName = "";
    
    String type2Id = "0";
    
    String type3Id = "0";
    
    String isBusiness = "0";

    /**
     * Every decoded thumbnail is kept here so that onDestroy can recycle it.
     */
    private List bitmaps = new ArrayList();

    /**
     * Overrides the inherited back-button handler, so leaving the form through it always goes
     * through the confirm dialog.
     */
    @Override
    public void onBackBtnClick(View view)
    {
        showExitDialog();
    }

    /**
     * Returns null when the uri cannot be opened; the caller then adds no picture.
     */
    private Bitmap decodeBitmap(Uri uri)
    {
        Bitmap bitmap = null;

        try
        {
            // openInputStream throws FileNotFoundException, a subclass of IOException, so a uri
            // that cannot be opened lands in the catch; decodeStream also returns null for data it
            // cannot decode.
            InputStream in = this.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes the back key and stops the default finish; every other key goes
		// to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    private void showExitDialog()
    {
        MessageDialog dialog = new MessageDialog(ReleaseActivity.this);
        dialog.show();
        dialog.setTitle(resources.getText(R.string.information));
        dialog.setMessage(resources.getText(R.string.exit_release));
        dialog.setPositiveButton(resources.getText(R.string.ok),
                new ReleaseExitClickListener(ReleaseActivity.this, dialog));
        dialog.setNegativeButton(resources.getText(R.string.cancel),
                new ReleaseCancelClickListener(ReleaseActivity.this, dialog));
    }

    static void postRequest(ReleaseActivity activity, String url, List nvps)
    {
        // Static and package-visible, taking the activity explicitly; every response here goes to
        // ReleaseRequestCallback for that activity.
        HttpPost httpRequest = RequestBuilder.buildPost(url, nvps);
        TaskExecutor.execute(new HttpRequestTask(httpRequest,
                new ReleaseRequestCallback(activity)));
    }

    // Lets the user pick a picture source: gallery or camera
    static void showChoosePicDialog(ReleaseActivity activity, Uri uri)
    {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.show();
        dialog.setOnDismissListener(new ReleaseDismissListener(activity));
        dialog.setTitle(activity.resources.getText(R.string.choose_pic));
        // The uri goes only to the gallery option; the camera listener gets just the activity and
        // the dialog.
        dialog.setFirstOption(activity.resources.getText(R.string.gallery),
                new GalleryClickListener(activity, uri, dialog));
        dialog.setSecondOption(activity.resources.getText(R.string.camera),
                new ReleaseCameraClickListener(activity, dialog));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or failed results skip all picture handling but still reach the re-enable step
        // at the end.
        if (resultCode == Activity.RESULT_OK)
        {
            // Returning here also skips the re-enable step; the add button was already hidden when
            // the sixth photo was added.
            if (pictureCount >= 6)
            {
                return;
            }

            switch (requestCode)
            {
                case 1:

                    if (cameraUri != null)
                    {
                        Uri uri = cameraUri;
                        // Crop settings: 1:1 aspect, 600x600 JPEG output written back over
                        // cameraUri itself, and return-data false, so the result comes back as
                        // that file rather than as a bitmap extra.
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("crop", "true");
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                        intent.putExtra("outputX", 600);
                        intent.putExtra("outputY", 600);
                        intent.putExtra("scale", true);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        intent.putExtra("return-data", false);
                        intent.putExtra("outputFormat",
                                Bitmap.CompressFormat.JPEG.toString());
                        intent.putExtra("noFaceDetection", true);
                        
                        // Its result comes back into this method as request 2, which reads the
                        // cropped file from cameraUri.
                        startActivityForResult(intent, 2);
                    }

                    break;

                case 2:

                    if (cameraUri != null)
                    {
                        // A null bitmap ends this case before anything is added, so pictures, the
                        // layout and pictureCount stay unchanged.
                        final Bitmap bitmap = decodeBitmap(cameraUri);
                        if (bitmap == null)
                        {
                            break;
                        }

                        // The upload entry takes imageFile and picPath from the fields as they
                        // stand now, not from cameraUri.
                        FormFile form = new FormFile();
                        form.setFile(imageFile);
                        form.setFieldName(picPath);
                        pictures.add(form);

                        /*
                         * 删除圖片布局
                         */
                        final RelativeLayout ralayout = new RelativeLayout(
                                this);
                        // Each photo gets its own wrapper, so the thumbnail and its delete icon
                        // can be removed together.
                        RelativeLayout.LayoutParams ralayoutParams = new RelativeLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        ralayout.setLayoutParams(ralayoutParams);
                        
                        /*
                         *要添加的图片 
                         */
                        final RelativeLayout.LayoutParams childLayoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,  // 宽
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        final ImageView imagepic = new ImageView(this);
                        // Thumbnails are square, with both sides from AppUtils.getThumbnailSize,
                        // plus 10 px of horizontal padding.
                        int height = AppUtils.getThumbnailSize(this);
                        int width = AppUtils.getThumbnailSize(this);
                        childLayoutParams.height = height;
                        childLayoutParams.width = width;
                        imagepic.setLayoutParams(childLayoutParams);
                        imagepic.setMaxHeight(height);
                        imagepic.setMaxWidth(width);
                        imagepic.setPadding(10, 0, 10, 0);
                        imagepic.setImageBitmap(bitmap);
                        // Held only so that onDestroy can recycle it.
                        bitmaps.add(bitmap);

                        /*
                         * 添加删除图片布局
                         */
                        RelativeLayout.LayoutParams deleteLayoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, 
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // Aligned to the wrapper's top-right corner, so the delete icon sits over
                        // the thumbnail's corner.
                        deleteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);  
                        deleteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  
                        
                        final ImageView delete = new ImageView(this);
                        delete.setImageResource(R.drawable.delete_phote);
                        // The listener gets the FormFile and the wrapper, which are the two things
                        // this case added for one photo.
                        delete.setOnClickListener(new RemovePicClickListener(
                                this, form, ralayout));

                        ralayout.addView(imagepic);
                        ralayout.addView(delete, deleteLayoutParams);
                        addPicLayout.addView(ralayout);
                        // Deferred by 100 ms rather than run inline, so the strip has laid out the
                        // new thumbnail before it is scrolled to the end.
                        scrollHandler.postDelayed(scrollToEnd, 100);

                        // The count rises only here, after a successful decode; for example, the
                        // sixth photo takes it from 5 to 6 and hides the add button.
                        pictureCount++;
                        if (pictureCount >= 6)
                        {
                            addImageView.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
            
            // The superclass sees only OK results.
            super.onActivityResult(requestCode, resultCode, data);
        }
        
        // Runs for every result except the capped early return, including cancelled ones.
        addImageView.setEnabled(true);
    }

    /**
     * These listeners are built with this when the fields are initialised, but they are attached
     * to their groups only in onCreate.
     */
    private RadioGroup.OnCheckedChangeListener supplyTypeListener = new ReleaseSupplyTypeListener(this);
    
    private RadioGroup.OnCheckedChangeListener bazaarTypeListener = new SupplyTypeListener(this);

    private RadioGroup.OnCheckedChangeListener businessTypeListener = new BusinessTypeListener(this);
    
    /**
     * A no-argument Handler binds to the Looper of the thread that creates it, here the main
     * thread building the activity, so scrollToEnd runs on the UI thread.
     */
    final Handler scrollHandler = new Handler();

    Runnable scrollToEnd = new ScrollToEndRunnable(this);

    String activityId = null;

    /**
     * onCreate overwrites this with the stored "xzqhID" preference, using the same value as the
     * fallback.
     */
    String xzqhId = "320100";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release);
        resources = getResources();
        picLayout = (LinearLayout)findViewById(R.id.picLayout);
        picScrollView = (HorizontalScrollView)findViewById(R.id.picScrollView);
        addPicLayout = (LinearLayout)findViewById(R.id.addPicLayout);

        prefs = getSharedPreferences("solvidor", MODE_PRIVATE);
        xzqhId = prefs.getString("xzqhID", "320100");

        // 获取Intent
        Intent intent = getIntent();
        // The extras keys type1, releaseType, activityId and "simpeName" are read exactly as
        // spelled here.
        Bundle data = intent.getExtras();
        type1 = data.getString("type1");
        releaseType = data.getString("releaseType");
        activityId = data.getString("activityId");

        titleView = (TextView)findViewById(R.id.title);
        titleView.setText(data.getString("simpeName"));
        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
        initUrl = resources.getText(R.string.url).toString()
                + "process/init.action";
        initHandler = new RegionDataHandler(this, (byte) 0);
        releaseHandler = new ReleaseResultHandler(this, (byte) 0);
        uploadHandler = new UploadImageHandler(this, (byte) 0);

        // On mounted external storage, the picture folder sits under its root; otherwise the same
        // folder name is used as an absolute path from the filesystem root.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
        {
            picDir = Environment.getExternalStorageDirectory().getPath()
                    + "/ershouhuo/";
        }
        else
        {
            picDir = "/ershouhuo/";
        }

        addImageView = (ImageView)findViewById(R.id.addImageView);
        addImageView.setOnClickListener(new PhotoCaptureListener(this));
        supplyTypeGroup = (RadioGroup)findViewById(R.id.supplyTypeGroup);
        supplyTypeGroup.setOnCheckedChangeListener(supplyTypeListener);
        bazaarTypeGroup = (RadioGroup)findViewById(R.id.bazaarTypeGroup);
        bazaarTypeGroup.setOnCheckedChangeListener(bazaarTypeListener);
        
        // Only the exact value "transfer" picks supply type "0" and shows supplyTypeGroup; any
        // other value, null included, picks "5" and shows bazaarTypeGroup.
        if ("transfer".equals(releaseType))
        {
            supplyType = "0";
            supplyTypeGroup.setVisibility(View.VISIBLE);
            bazaarTypeGroup.setVisibility(View.GONE);
        }
        else
        {
        	 supplyType = "5";
            supplyTypeGroup.setVisibility(View.GONE);
            bazaarTypeGroup.setVisibility(View.VISIBLE);
        }

        businessGroup = (RadioGroup)findViewById(R.id.isBUsinessGroup);
        businessGroup.setOnCheckedChangeListener(businessTypeListener);
        
        countySpinner = (Spinner)findViewById(R.id.spinner_county);
        roadSpinner = (Spinner)findViewById(R.id.spinner_road);
        // The road spinner starts with one placeholder option of id "0", so it has a selectable
        // item from the start.
        OptionItem roadItem = new OptionItem("0", "街道");
        roadItems.add(roadItem);
        roadAdapter = new ArrayAdapter(this, R.drawable.spinner_text_bg,
                roadItems);
        roadAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        roadSpinner.setAdapter(roadAdapter);
        roadSpinner.setOnItemSelectedListener(new RoadSelectListener(this));
        roadSpinner.setVisibility(View.VISIBLE);
        type2Spinner = (Spinner)findViewById(R.id.spinner_type2);
        type3Spinner = (Spinner)findViewById(R.id.spinner_type3);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(resources.getText(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The region id is posted under the field name "count", and type1 under "itemId".
        List nvps = new ArrayList();
        nvps.add(new BasicNameValuePair("count", xzqhId));
        nvps.add(new BasicNameValuePair("itemId", type1));
        HttpPost httpRequest = RequestBuilder.buildPost(initUrl, nvps);
        TaskExecutor.execute(new HttpRequestTask(httpRequest,
                new InitHandlerCallback(this)));

        titleEdit = (EditText)findViewById(R.id.releaseTitle);
        priceLine = (TextView)findViewById(R.id.releasePriceLine);
        priceLayout = (LinearLayout)findViewById(R.id.releasePriceLayout);
        priceEdit = (EditText)findViewById(R.id.releasePrice);
        describeEdit = (EditText)findViewById(R.id.describe);
        linkManEdit = (EditText)findViewById(R.id.linkMan);
        linkEdit = (EditText)findViewById(R.id.link);

        releaseButton = (Button)findViewById(R.id.release);
        releaseButton.setOnClickListener(new SubmitClickListener(this));
    }

    @Override
    protected void onDestroy()
    {
        // Bitmaps that are already recycled are skipped, and the list is then cleared;
        // super.onDestroy runs last.
        if (bitmaps != null && !bitmaps.isEmpty())
        {
            Iterator it = bitmaps.iterator();

            while (it.hasNext())
            {
                Bitmap bitmap = (Bitmap)it.next();

                if (bitmap != null && !bitmap.isRecycled())
                {
                    bitmap.recycle();
                }
            }

            bitmaps.clear();
        }

        super.onDestroy();
    }
}
