package com.ralrorix.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrorix.banner.util.AssetLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 应用详情页面
 * 
 */
public class AppInfoView extends RelativeLayout implements OnClickListener {


    public boolean enabled = true; 
    private ImageView iconView;
    private TextView titleView;
    private TextView typeView;
    private TextView versionView;
    private TextView sizeView;
    private TextView descriptionView;
    private TextView copyrightView;

    private ImageView downloadButton; 
    
    private ImageGallery screenshotGallery;
    private FoldView permissionFold;
    /**
     * Package-visible so GalleryItemClickListener can show this gallery and select a position in
     * it.
     */
    ImageGallery fullscreenGallery;

    private LinearLayout contentLayout;
    private LinearLayout copyrightLayout; 
    /**
     * Receives every button click forwarded by onClick; while it is null, clicks are dropped.
     */
    private OnClickListener clickListener;
    /**
     * Supplies the header and footer background drawables used below.
     */
    private BannerTheme theme;
    
    Context context;

    public AppInfoView(Context context, int style) {
    	super(context);
    	
    	this.context = context;
    	
    	theme = new BannerTheme(this, style);
    	
    	contentLayout = new LinearLayout(context);
    	contentLayout.setOrientation(LinearLayout.VERTICAL);
    	contentLayout.setBackgroundColor(Color.WHITE);
    	RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(
    			RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
    	clp.setMargins(2, 2, 2, 2);
    	// This is the first child of the RelativeLayout; fullscreenGallery is added later at the
    	// same full size, so it draws on top of this page when shown.
    	addView(contentLayout, clp);

    	// 蓝色条
    	int blue =   Color.parseColor("#5297be");
    	LinearLayout top = new LinearLayout(context);
    	top.setOrientation(LinearLayout.HORIZONTAL);
    	top.setBackgroundColor(blue);
    	// The theme drawable replaces the plain colour set on the line before as the header
    	// background.
    	top.setBackgroundDrawable(theme.headerBackground);
    	contentLayout.addView(top, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

    	// icon
    	iconView = new ImageView(context);
    	iconView.setImageDrawable(AssetLoader.loadDrawable(context, "ralrorix_banner_res/default_icon.png"));
    	LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(
    			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	ilp.gravity = Gravity.CENTER_VERTICAL;
    	ilp.setMargins(5, 5, 3, 5);
    	top.addView(iconView, ilp);
    	
    	//右边信息。
    	LinearLayout innerLayout = new LinearLayout(context);
    	innerLayout.setOrientation(LinearLayout.VERTICAL);
    	// Weight 1 lets the text column take the header width left over beside the icon.
    	LinearLayout.LayoutParams inner = new LinearLayout.LayoutParams(
    			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
    	inner.gravity = Gravity.CENTER_VERTICAL;
    	inner.leftMargin = 5;
    	top.addView(innerLayout ,inner);

    	// title
    	titleView = new TextView(context);
    	titleView.setTextColor(Color.YELLOW);
    	titleView.setTextSize(16f);
    	innerLayout.addView(titleView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	
    	
    	 //类型
    	typeView = new TextView(context);
    	typeView.setTextColor(Color.WHITE);
    	innerLayout.addView(typeView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	// Type, version and size stay GONE until their setters supply text, so empty labels take
    	// no room in the header.
    	typeView.setVisibility(View.GONE);
    	

    	// 版本和大小
    	LinearLayout statsLayout = new LinearLayout(context);
    	statsLayout.setOrientation(LinearLayout.HORIZONTAL);
    	innerLayout.addView(statsLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);


    	//版本
    	versionView = new TextView(context);
    	versionView.setTextColor(Color.WHITE);
    	statsLayout.addView(versionView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	versionView.setVisibility(View.GONE);

    	//大小
    	sizeView = new TextView(context);
    	sizeView.setTextColor(Color.WHITE);
    	// The extra 10 of left padding separates the size text from the version text beside it.
    	sizeView.setPadding(sizeView.getPaddingLeft() + 10, sizeView.getPaddingTop(),
    			sizeView.getPaddingRight(), sizeView.getPaddingBottom());
    	statsLayout.addView(sizeView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	sizeView.setVisibility(View.GONE);

    	// Weight 1 lets the scroll area take the height left between header and footer, so only
    	// the body scrolls and the buttons stay on screen.
    	ScrollView scrollView = new ScrollView(context);
    	LinearLayout.LayoutParams scrollLayout = 
    		new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
    	scrollLayout.topMargin = 10;
    	contentLayout.addView(scrollView, scrollLayout);

    	LinearLayout scrollContent = new LinearLayout(context);
    	scrollContent.setOrientation(LinearLayout.VERTICAL);
    	scrollContent.setPadding(0, 0, 0, 15);
    	scrollView.addView(scrollContent, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	
    	//描述。
    	descriptionView = new TextView(context);
    	descriptionView.setTextSize(16.0f);
    	descriptionView.setTextColor(Color.BLACK);
    	LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	dlp.rightMargin = 10;
    	dlp.leftMargin = 10;
    	scrollContent.addView(descriptionView, dlp);


    	//画廊。
    	screenshotGallery = new ImageGallery(context);
    	screenshotGallery.setBackgroundColor(Color.rgb(236, 236, 236));
    	screenshotGallery.setPadding(0, 20, 0, 40);
    	screenshotGallery.setSpacing(10);
    	// These indicator bitmaps are loaded once and shared with the fullscreen gallery.
    	Bitmap spotDefault = AssetLoader.loadBitmap(context, "ralrorix_banner_res/spot_default.png");
    	Bitmap spotLight = AssetLoader.loadBitmap(context, "ralrorix_banner_res/spot_light.png");
    	screenshotGallery.setIndicators(spotDefault, spotLight);
    	LinearLayout.LayoutParams glp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	glp.topMargin = 10;
    	scrollContent.addView(screenshotGallery, glp);



    	//权限相关
    	permissionFold = new FoldView(context);
    	permissionFold.setTitle("软件权限");
    	permissionFold.setTitleSize(18);
    	permissionFold.setTitleColor(blue);
    	permissionFold.setArrow(AssetLoader.loadBitmap(context, "ralrorix_banner_res/fold_arrow.png"));
    	permissionFold.setBorder(Color.GRAY, 2);
    	// Stays hidden until showDetails receives a non-empty map.
    	permissionFold.setVisibility(View.GONE);
    	LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	flp.bottomMargin = 10;
    	flp.rightMargin = 10;
    	flp.leftMargin = 10;
    	flp.topMargin = 10;
    	scrollContent.addView(permissionFold, flp);
    	
    	LinearLayout copyrightInnerLayout = new LinearLayout(context);
    	copyrightInnerLayout.setOrientation(LinearLayout.VERTICAL);
    	copyrightInnerLayout.setPadding(2, 10, 2, 10);
    	LinearLayout.LayoutParams copyrightInnerParams = new LinearLayout.LayoutParams(
    			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	copyrightInnerParams.gravity = Gravity.CENTER;
    	copyrightInnerParams.topMargin = 10;
    	scrollContent.addView(copyrightInnerLayout, copyrightInnerParams);
    	
    	
    	LinearLayout linearLayout = new LinearLayout(context);
    	
    	copyrightLayout = new LinearLayout(context);
    	copyrightLayout.setOrientation(LinearLayout.VERTICAL);
    	LinearLayout.LayoutParams copyrightParams = new LinearLayout.LayoutParams(
    			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	copyrightParams.gravity = Gravity.CENTER;
    	copyrightInnerLayout.addView(copyrightLayout, copyrightParams);
    	
    	LinearLayout connLayout = new LinearLayout(context);
    	LinearLayout.LayoutParams conn = new LinearLayout.LayoutParams(
    			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	conn.gravity = Gravity.CENTER;
    	copyrightLayout.addView(connLayout, conn);
    	
    	TextView crTitle = new TextView(context);
    	crTitle.setText("版权声明");
    	crTitle.setTextColor(Color.BLACK);
    	crTitle.setPadding(10, 0, 0, 0);
    	LinearLayout.LayoutParams crTitlelayout = new LinearLayout.LayoutParams(
    			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	crTitlelayout.gravity = Gravity.LEFT;
    	connLayout.addView(crTitle, crTitlelayout);
    	
    	connLayout.setBackgroundColor(0xFF5297BE);
    	
    	copyrightView = new TextView(context);
    	copyrightView.setVisibility(View.GONE);
    	copyrightView.setTextColor(Color.BLACK);
    	copyrightView.setPadding(20, 0, 0, 0);
    	LinearLayout.LayoutParams textlayout = new LinearLayout.LayoutParams(
    			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	textlayout.gravity = Gravity.CENTER_VERTICAL;
    	textlayout.topMargin = 5;
    	copyrightLayout.addView(copyrightView, textlayout);  
    	copyrightLayout.setVisibility(View.GONE);
    	
    	LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(
    			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	mlp.gravity = Gravity.CENTER;
    	copyrightInnerLayout.addView(linearLayout, mlp);

    	FrameLayout bottom = new FrameLayout(context);
    	bottom.setBackgroundColor(blue);
    	LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(
    			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	blp.gravity = Gravity.BOTTOM;
    	contentLayout.addView(bottom, blp);

    	LinearLayout buttonPanel = new LinearLayout(context);
    	buttonPanel.setOrientation(LinearLayout.VERTICAL);
    	
    	LinearLayout linear = new LinearLayout(context);
    	buttonPanel.addView(linear);
    	
    	FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
    			FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    	fl.gravity = Gravity.CENTER;
    	bottom.addView(buttonPanel, fl);
    	// Like the header, the footer takes its background from the theme, which replaces the
    	// colour set when it was created.
    	bottom.setBackgroundDrawable(theme.footerBackground);
    	
    	LinearLayout layoutDownload = new LinearLayout(context);
    	layoutDownload.setGravity(Gravity.CENTER);
    	LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
    			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	l.weight = 1.0f;
    	l.gravity = Gravity.CENTER;
    	linear.addView(layoutDownload, l);
    	
    	// 下载按钮
    	downloadButton = new ImageView(context);
    	// The pressed state is added before the enabled one because a StateListDrawable uses the
    	// first entry that matches; a pressed button is also enabled, so the reverse order would
    	// never show the pressed image.
    	StateListDrawable downState = new StateListDrawable();
    	downState.addState(new int[]{android.R.attr.state_pressed},
    			AssetLoader.loadDrawable(context, "ralrorix_banner_res/download_btn2_pressed.png"));
    	downState.addState(new int[]{android.R.attr.state_enabled},
    			AssetLoader.loadDrawable(context, "ralrorix_banner_res/download_btn2.png"));
    	
    	downloadButton.setBackgroundDrawable(downState);
    	// Tags 1 (download) and 2 (cancel) let the listener given to setActionListener tell the
    	// buttons apart, since onClick forwards the clicked view itself.
    	downloadButton.setTag(1);
		layoutDownload.addView(downloadButton, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		downloadButton.setOnClickListener(this);
    	
    	LinearLayout layoutCancel = new LinearLayout(context);
    	layoutCancel.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		l2.weight = 1.0f;
		l2.gravity = Gravity.CENTER;
		linear.addView(layoutCancel, l2);
    	
		ImageView cancel = new ImageView(context);
		StateListDrawable downStateCancel = new StateListDrawable();
		downStateCancel.addState(new int[]{android.R.attr.state_pressed},
    			AssetLoader.loadDrawable(context, "ralrorix_banner_res/push_cancel_btn_pressed.png"));
		downStateCancel.addState(new int[]{android.R.attr.state_enabled},
    			AssetLoader.loadDrawable(context, "ralrorix_banner_res/push_cancel_btn.png"));
		cancel.setBackgroundDrawable(downStateCancel);
		cancel.setTag(2);
		layoutCancel.addView(cancel, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cancel.setOnClickListener(this);
		
    	//全屏的画廊
    	fullscreenGallery = new ImageGallery(context, -1);
    	fullscreenGallery.setSpacing(10);
    	fullscreenGallery.setBackgroundColor(0xd0000000);
    	fullscreenGallery.setPadding(0, 10, 0, 20);
    	fullscreenGallery.setIndicators(spotDefault, spotLight);
    	RelativeLayout.LayoutParams gl = 
    		new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
    	gl.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
    	gl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
    	addView(fullscreenGallery, gl);
    	// Hidden until a screenshot in the strip is clicked; closeGallery hides it again.
    	fullscreenGallery.setVisibility(View.GONE);
    	
    	// Wired last, once fullscreenGallery exists, because the listener shows that gallery and
    	// selects the clicked position in it.
    	screenshotGallery.setOnItemClickListener(new GalleryItemClickListener(this));
    }

    public void setIcon(Bitmap icon) {    	
    	// The bitmap is turned into a drawable through AssetLoader with this view's context, and
    	// it replaces the default icon loaded in the constructor.
    	Drawable drawable = AssetLoader.toDrawable(getContext(), icon);
    	iconView.setImageDrawable(drawable);
    }
    

    public void setTitle(String title) {
    	if (titleView != null) {
    		titleView.setText(title);
    	}
    }
    

    //类型
    public void setType(String type) {
    	// Prefixes the label and reveals the view, which starts out GONE.
    	this.typeView.setText("类型: " + type);
    	this.typeView.setVisibility(View.VISIBLE);
    }
    

    public void setVersion(String version) {
    	this.versionView.setText("版本: " + version);
    	this.versionView.setVisibility(View.VISIBLE);
    }
    
    public void setSize(float size) {
    	// The size is taken in bytes and turned into an M or K string by formatSize.
    	this.sizeView.setText("大小: " + formatSize(size));
    	this.sizeView.setVisibility(View.VISIBLE);
    }

    public void setDescription(String desc) {
    	descriptionView.setText(desc);
    }

    public void setCopyright(String copyright) {
    	// Null or empty text changes nothing, so a notice shown earlier is not cleared.
    	if (copyright != null && !"".equals(copyright)) {
    		copyrightView.setText(copyright);
    		copyrightView.setVisibility(View.VISIBLE);
    		copyrightLayout.setVisibility(View.VISIBLE);
    	}
    }

    
    public void setScreenshots(List list) {
    	// Both galleries get the same list so that a position in the strip matches the same image
    	// in the fullscreen view.
    	screenshotGallery.setImages(list);
    	fullscreenGallery.setImages(list);
    }
    

    /**
     * Fills both galleries with count copies of one placeholder image, so addScreenshot can later
     * replace each slot by position as real images arrive; a count of 0 gives empty galleries, and
     * a negative count makes the ArrayList constructor throw IllegalArgumentException.
     */
    public void showPlaceholderScreenshots(int count) {
    	Bitmap image = AssetLoader.loadBitmap(getContext(), "ralrorix_banner_res/snapshot_empty.png");
    	List l = new ArrayList(count);
    	for (int i = 0; i < count; i++) {
    		l.add(image);
    	}
    	setScreenshots(l);
    }

    public void addScreenshot(Bitmap image, int position) {
    	// Updates the slot in both galleries so they stay in step.
    	screenshotGallery.setImage(image, position);
    	fullscreenGallery.setImage(image, position);
    }
    
  
    /**
     * Byte counts above 1048576 are shown in M, all others in K, each truncated rather than
     * rounded to two decimals: 1572864 gives 1.5M; 2500000 gives 2.384... times 100, cut to 238,
     * so 2.38M; 512000 gives 500.0K; and exactly 1048576 is not greater, so it gives 1024.0K.
     */
    private String formatSize(float length) {
    	float megabyte = 1024.0f * 1024.0f;
    	if (length > megabyte) {
    		return ((int) (length / megabyte * 100)) / 100.0f + "M";
    	}
    	return ((int) (length / 1024*100))/ 100.0f + "K";
    }
    
    public void onClick(View v) {
    	if (clickListener != null) {
    		clickListener.onClick(v);
    	}
	}
    
    
    //数据要显示出来。
    public void showDetails(Map details) {
    	// An empty map leaves the permission fold hidden.
    	if (!details.isEmpty()) {
    		StringBuilder builder = new StringBuilder();
    		Set keys = details.keySet();
    		builder.append("<ul>");
    		// Each key becomes a bold list item with its value on the next line, and a null value
    		// gives the key alone; keys and values must be Strings or the casts throw
    		// ClassCastException, and the items follow the map's own iteration order.
    		for (Iterator i = keys.iterator(); i.hasNext();) {
    			String key = (String) i.next();
    			builder.append("<li>"); 
    			builder.append("<b>"); 
    			builder.append(key);
    			builder.append("</b>"); 
    			String value = (String) details.get(key);
    			if (value != null) {
    				builder.append("<br/>"); 
    				builder.append(value); 
    			}
    			builder.append("</li>");
    		}
    		builder.append("</ul>");
    		String content = builder.toString();
    		// A new WebView is built on every call and handed to the fold as its content, and the
    		// fold is then shown.
    		WebView webView = new WebView(getContext());
    		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    		permissionFold.setContent(webView);
    		permissionFold.setVisibility(View.VISIBLE);
    	}
    }
    
    public void setActionListener(OnClickListener listener) {
    	this.clickListener = listener;
    }

    
    public boolean closeGallery() {
		// Returns true only when the fullscreen gallery was open and has now been closed, and in
		// that case the page underneath is also set visible, so a caller can tell whether the call
		// did anything.
		if (fullscreenGallery.getVisibility() == View.VISIBLE) {
			fullscreenGallery.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}
}
