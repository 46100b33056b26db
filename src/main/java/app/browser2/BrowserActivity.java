/*
 * Hosts a browser screen that drives either an X5-based web view or a platform WebView, and picks
 * between them on each call by testing whether currentView is an X5Container; currentView,
 * webx5main and webViewMain are only read in this class. onCreate applies window options from
 * AppConfig, builds the start URL from the configured home list plus a hashed device suffix, and
 * wires toolbar, popup and welcome controls to listener objects chosen by integer codes.
 * Navigation, back handling, file-upload callbacks and teardown all repeat the same X5Container
 * test, so each reaches the engine currently shown. EventBus carries MessageEvent codes into
 * message(); onCreate registers and onDestroy unregisters.
 */
package app.browser2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.browser.ReadyCountdownTimer;
import app.browser.DialogChoiceListener;
import app.browser.SearchKeyListener;
import app.browser.ControlClickListener;
import app.browser.ConfirmDialog;
import app.browser.BrowserActionListener;
import app.browser.DialogCancelListener;

import app.web.PolicyDialogListener;

import app.browser2.x5.X5Container;
import app.browser2.webview.X5WebView;
import app.browser2.webview.WebViewBase;

import com.tencent.smtt.sdk.ValueCallback;
import com.umeng.commonsdk.UMConfigure;
import com.uuyounn.appname.R;

import dialog.CustomDialog;
import dialog.CustomDialogBuilder;
import dialog.CustomDialogParams;
import dialog.MessageHandler;

import util.MessageEvent;
import util.PreferenceCache;
import util.DisplayInfo;
import util.DialogDismissListener;
import util.DialogOkListener;
import util.UpdateChecker;

import handlers.DownloadEvent;
import handlers.SearchTextWatcher;
import handlers.SearchFocusListener;
import handlers.EditTouchListener;

import permission.PermissionUtil;

import window.WindowFlags;

import display.PixelSampler;

import tasks.DialogClickListener;

import config.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class BrowserActivity extends Activity {
    /**
     * Shares MainApplication.mainHandler, the same handler that checkAndOpenUrl posts to when it
     * runs off the main thread.
     */
    public final Handler handler = MainApplication.mainHandler;//a handler for the ui thread.
	/**
	 * Built once in onCreate as home URL + separator + suffix + device key; reloadHome uses it
	 * only when m_urlPage is null.
	 */
	public String m_strCurrentURL="";
	public ImageButton btnForward;
	/**
	 * Set in onCreate only when the launch intent carries an http or https URI; when present it
	 * takes priority over m_strCurrentURL in reloadHome.
	 */
	public URL m_urlPage;
	public   ProgressBar progressBar=null;
    /**
     * Static, so it survives across instances in one process and starts at class-load time; a back
     * press within 2000 ms of class loading counts as the second press in handleBackExit.
     */
    public static long lastBackPressTime=System.currentTimeMillis();

    /////////////////////
    public LinearLayout divWebsite;
    public ViewGroup divWelcome;
    public FrameLayout frmWebsite;
    public TextView countDown;
    /**
     * Its runtime type selects the engine everywhere: an X5Container routes calls to webx5main,
     * anything else to webViewMain. While it is null, loadUrl and onNewIntent do nothing.
     */
    public ViewGroup currentView;
    public X5WebView webx5main;
    public WebViewBase webViewMain;
    public WebView wvLaw;
    public ImageButton btnBack;
    public ImageButton btnHome;
    public FrameLayout ivLaw;
    public static final String[] arrChars=new String[]{StringCrypt.decode(""),StringCrypt.decode("")};
    public EditText et_search;
    public BrowserActivity activity;
    public ImageButton iv_menu;
    public ImageButton btnExit;
    public PopupWindow pop_VideoWindow;
    public ImageView iv_QR_code;
    /**
     * X5 single-Uri callback; handled only when fileCallbackLegacy is null, and cleared after one
     * delivery.
     */
    public ValueCallback fileCallback;
    /**
     * X5 Uri-array callback; preferred over fileCallback in onActivityResult and handed to
     * handleFileChooserResult for request code 10000.
     */
    public ValueCallback fileCallbackLegacy;
    /**
     * Platform WebView callback taking a Uri array; used whenever currentView is not an
     * X5Container.
     */
    public android.webkit.ValueCallback uploadCallbackNative;
    /**
     * Delivered to the pending upload callback when request code 11 returns RESULT_OK.
     */
    public Uri cameraImageUri;
    /**
     * At most one is kept: checkStoragePermission dismisses and drops any previous dialog before
     * it builds a new one.
     */
    public CustomDialog permissionDialog;
    /**
     * Written by checkStoragePermission and by onRequestPermissionsResult for request code 1.
     */
    public boolean storagePermissionGranted = false;
    /**
     * Receives message 1 shortly after onCreate; onDestroy removes anything still queued.
     */
    public final MessageHandler messageHandler = new MessageHandler(this);

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so it can touch views directly. Code
     * 33221 treats obj as a URL string and loads it in the active engine, which is how scan
     * results posted from onActivityResult reach the page. Code 332341 starts a 1500 ms timer
     * ticking every 500 ms with mode 1, a shorter run than the 3000/1000 mode-0 timer started in
     * onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void message(MessageEvent msg) {
        if (msg.code == 33221){
            loadUrl((String) msg.obj);
        }
        if (msg.code == 332341){
            new ReadyCountdownTimer(this, 1500L, 500L, 1).start();

        }
    }

    /**
     * Only alpha changes: 255 (opaque) when the active engine has history in that direction, 120
     * (dimmed) otherwise. Enabled state and click listeners are left as they are, so callers must
     * refresh this after every navigation.
     */
    public final void updateNavButtons() {
        boolean isX5=currentView instanceof X5Container;
        if(isX5){
            if (webx5main.canGoBack()) {
                btnBack.setAlpha(255);
            } else {
                btnBack.setAlpha(120);
            }
            if (webx5main.canGoForward()) {
                btnForward.setAlpha(255);
            } else {
                btnForward.setAlpha(120);
            }
        }else {
            if (webViewMain.canGoBack()) {
                btnBack.setAlpha(255);
            } else {
                btnBack.setAlpha(120);
            }
            if (webViewMain.canGoForward()) {
                btnForward.setAlpha(255);
            } else {
                btnForward.setAlpha(120);
            }
        }

    }

    public final void updateTitle(String title) {
        setTitle(title);
    }

    /**
     * AppConfig.prepareMenu runs before the dialog is built. The three item strings go to a
     * DialogChoiceListener created with code 3, which receives the chosen index, and dismissal
     * without a choice goes to DialogCancelListener.
     */
    public final void showMoreMenu() {
        AppConfig.prepareMenu(BrowserActivity.this);

        final String[] items=new String[]{getString(R.string.ee0d), getString(R.string.k_e_), getString(R.string.gktv)};
        
       CustomDialogBuilder builder=new CustomDialogBuilder(this);
        DialogChoiceListener itemsListener=new DialogChoiceListener(this, 3);
        CustomDialogParams params=builder.params;
        params.items=items;
        params.itemsListener=itemsListener;
        params.onCancelListener=new DialogCancelListener(this);
        CustomDialog dialog=builder.create();
        dialog.show();
        

    }

    /**
     * Order matters here: the brought-to-front check comes before the layout is inflated or
     * EventBus is registered, and every view lookup comes after setContentView. The method returns
     * early when the welcome screen is disabled, so only the welcome branch fills wvLaw, ivLaw,
     * frmWebsite and countDown.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity =this;

        // FLAG_LAYOUT_NO_LIMITS lets content draw under the system bars; on API 28+
        // WindowFlags.applyLayoutFlags edits the same attributes object, which is why
        // setAttributes is called only after it.
        if (AppConfig.fullScreen){
            int version=Build.VERSION.SDK_INT;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            if(version>=Build.VERSION_CODES.P){
                WindowFlags.applyLayoutFlags(lp);
            }
            getWindow().setAttributes(lp);
        }
        // An empty colour string leaves the default status bar colour; any other value must parse
        // with Color.parseColor (for example "#FF0000"), or it throws IllegalArgumentException.
        if (!"".equals(AppConfig.statusBarColor)) {
                PixelSampler.setStatusBarColor(this,Color.parseColor(AppConfig.statusBarColor));
        }

        // The string "true" selects portrait, any other non-empty value selects landscape, and an
        // empty value leaves the orientation free.
        if (!"".equals(AppConfig.orientation)) {
            setRequestedOrientation("true".equals(AppConfig.orientation)
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // When an existing task was brought to the front, this extra instance finishes before
        // inflating a layout or registering with EventBus, so currentView stays null for its
        // onDestroy.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!= 0) {
            finish();
            return;
        }
        Hashtable preferences=PreferenceCache.values;
        String confirmKey=StringCrypt.decode("");
        // A missing key counts as "false", and only the exact string "true" marks the user as
        // having confirmed; with the welcome screen turned off the flag is forced to true.
        boolean isChecked=(preferences.containsKey(confirmKey)?(String) preferences.get(confirmKey):"false").equals("true");
        if(!AppConfig.showWelcome){
            isChecked=true;
        }
        // Startup permissions are requested here only when confirmation already exists; otherwise
        // this call is skipped during onCreate.
        if(isChecked){
            requestInitPermissions();
        }
        setContentView(R.layout.zb9u);
        final String separator;
        m_strCurrentURL= AppConfig.homeUrls;
        // Several comma-separated home URLs make each launch pick one at random, e.g.
        // "a.com,b.com" yields either entry with equal chance.
        if(m_strCurrentURL.contains(",")){
            String[] arrUrls= m_strCurrentURL.split(",");
            m_strCurrentURL=arrUrls[new Random().nextInt(arrUrls.length)];
        }
        separator=m_strCurrentURL.contains("?")?"&":"?";
        m_strCurrentURL+=     separator+StringCrypt.decode("");
        // The key joins a secure-settings value, the package name and Build.SERIAL; it is hashed
        // below, and if the algorithm is unavailable the unhashed concatenation is what gets
        // appended.
        String deviceKey = Settings.Secure.getString(this.getContentResolver(),
                StringCrypt.decode(""))
                + getPackageName()
                + Build.SERIAL;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            messageDigest.update(deviceKey.getBytes());
            byte[] digest = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            // Each byte is masked to 0..255 and padded to exactly two hex digits, e.g. -1 becomes
            // "ff" and 10 becomes "0a". The substring of 10 characters therefore covers the first
            // 5 digest bytes, so the digest must be at least 5 bytes long.
            for (int i = 0; i < digest.length; i++) {
                String string = Integer.toHexString(digest[i] & 0xFF);
                if (string.length() < 2) {
                    sb.append(0);
                }
                sb.append(string);
            }
             deviceKey =  sb.toString().substring(0,10);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        m_strCurrentURL+=deviceKey;
        // Popup with two video-orientation options, wired to action codes 3 and 6; touches outside
        // the content also reach the popup.
        View contentView=getLayoutInflater().inflate(R.layout.b_xs,null);
        // 创建PopupWindow对象
        pop_VideoWindow=new PopupWindow(contentView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        pop_VideoWindow.setOutsideTouchable(true);
        contentView.findViewById(R.id.tv_landVideo).setOnClickListener(new BrowserActionListener(this, 3));
        contentView.findViewById(R.id.tv_portVideo).setOnClickListener(new BrowserActionListener(this, 6));
        EventBus eventBus = EventBus.getDefault();
        boolean registered;
        // EventBus.register throws if this subscriber is already registered, so registration
        // happens only after isRegistered reports false.
        synchronized (eventBus) {
            registered = eventBus.isRegistered(this);
        }
        if (!registered) {
            EventBus.getDefault().register(this);
        }
        Intent intentStart=getIntent();
        // Only http or https data is kept; a malformed URL or any other scheme leaves m_urlPage
        // null, so reloadHome falls back to the generated home URL.
        if(intentStart!=null){
            try {
                Uri startData = intentStart.getData();
                if (isWebUri(startData)) {
                    m_urlPage=new URL(startData.toString());
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }catch (Exception e){

            }

        }
        //打开硬件加速功能
        try {
            // Build.VERSION.SDK is the API level as a string; any failure while parsing it or
            // setting the flag is ignored and leaves acceleration at its default.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {  }
        divWelcome=(ViewGroup)findViewById(R.id.divWelcome);
        divWebsite=(LinearLayout)findViewById(R.id.divWebsite);

        // FLAG_SECURE stops screenshots and screen recording of this window.
        if(!AppConfig.allowScreenshots){
            getWindow().addFlags( WindowManager.LayoutParams.FLAG_SECURE);
        }

        btnHome=(ImageButton)findViewById(R.id.btnHome1);
        et_search=(EditText)findViewById(R.id.search_text);
        btnForward = (ImageButton) findViewById(R.id.btnForward1);
        btnExit = (ImageButton) findViewById(R.id.btnExit1);
        btnBack = (ImageButton) findViewById(R.id.btnBack1);
        iv_menu = (ImageButton) findViewById(R.id.btnMore);
        iv_QR_code = (ImageView) findViewById(R.id.QR_code_icon);
        View topSearchBar = findViewById(R.id.topSearchBar);
        // The visibility chosen here is also the baseline that setFullScreen restores, since
        // setFullScreen only toggles bars whose AppConfig switch is on.
        if(AppConfig.showTopSearchBar){
            topSearchBar.setVisibility(View.VISIBLE);
        }else{
            topSearchBar.setVisibility(View.GONE);
        }
        View bottomNavigateBar = findViewById(R.id.bottomNavigateBar);
        if(AppConfig.showBottomNavBar){
            bottomNavigateBar.setVisibility(View.VISIBLE);
        }else{
            bottomNavigateBar.setVisibility(View.GONE);
        }
        // Each control gets a BrowserActionListener with its own code (back 4, forward 5, more 7,
        // home 8, exit 9, QR 10); changing a code changes which action that control runs.
        btnBack.setOnClickListener(new BrowserActionListener(this, 4));
        btnForward.setOnClickListener(new BrowserActionListener(this, 5));
        et_search.setOnKeyListener(new  SearchKeyListener(this));
        // 点击更多菜单
        iv_menu.setOnClickListener(new BrowserActionListener(this, 7));
        et_search.setOnFocusChangeListener(new SearchFocusListener(this, 1));
        et_search.addTextChangedListener(new SearchTextWatcher(this, 1));

		btnHome.setOnClickListener(new BrowserActionListener(this, 8));
        btnExit.setOnClickListener(new BrowserActionListener(this, 9));
        iv_QR_code.setOnClickListener(new BrowserActionListener(this, 10));
		// Queued with a 10 ms delay, so it runs after onCreate returns; onDestroy removes it if it
		// is still pending.
		messageHandler.sendEmptyMessageDelayed(1, 10L);

        // The dialog title is the fixed R.string.wmv5, while AppConfig.dialogTitle is handed to
        // DialogOkListener instead. A non-cancelable setting is applied both on the builder and
        // again on the created dialog.
        if (AppConfig.showDialog) {
            String message=AppConfig.dialogMessage;
            final String title=AppConfig.dialogTitle;
            boolean isCancelable=AppConfig.dialogCancelable;

            Dialog dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.wmv5))
                    .setMessage(message)
                    .setCancelable(isCancelable)
                    .setNegativeButton(getString(R.string.tqmo), new DialogDismissListener(isCancelable))
                    .setPositiveButton(getString(R.string.xsg8), new DialogOkListener(this,title)).create();
            if(!isCancelable){
                dialog.setCancelable(false);
            }
            dialog.show();
        }

        if(AppConfig.requestStorage){
            String storageURL=AppConfig.storageUrl;
            boolean allowDanger=AppConfig.storageFlag;
            //动态申请权限
            if (Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP) {
                String permission = StringCrypt.decode("");
                int hasPermission = PermissionUtil.checkPermission(this,
                        permission);
                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtil.requestPermissions(
                            this,
                            new String[]{StringCrypt.decode(""),
                                    permission});
                }
            }
            // Runs on its own thread so that any network work inside UpdateChecker stays off the
            // main thread.
            UpdateChecker updateChecker=new UpdateChecker(this,storageURL,allowDanger);
            Thread tUpdate = new Thread(updateChecker);
            tUpdate.start();
        }
        // The label lets the expired case break out of the block, which skips both the future-date
        // toast and the scheduling check below.
        expiryCheck:
        if(AppConfig.showExpiry){
            String expiryUrl=AppConfig.expiryUrl;
            String expiryLabel=AppConfig.expiryLabel;
            SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
            String dateKey = StringCrypt.decode("");
            // An empty stored value means no expiry date has been saved yet. A saved date at or
            // before now (compareTo <= 0) shows a non-cancelable dialog whose only button is
            // handled by PolicyDialogListener.
            if (!sharedPreferences.getString(dateKey, "").equals("")) {
                Date expiryDate = new Date(getPreferences(MODE_PRIVATE).getString(dateKey, ""));
                Date today = new Date();
                // we check if expiry date is over
                if (expiryDate.compareTo(today) <= 0) {
                    // expiry date is over the date we allow, deny access
                    AlertDialog dialog1 = new AlertDialog.Builder(this).create();
                    dialog1.setMessage(StringCrypt.decode(""));
                    dialog1.setTitle(StringCrypt.decode(""));
                    dialog1.setCancelable(false);
                    dialog1.setButton(AlertDialog.BUTTON_NEGATIVE, StringCrypt.decode(""),

                            new PolicyDialogListener(this, expiryUrl, expiryLabel));
                    dialog1.show();
                    break expiryCheck;
                }
                // expiry date is set, and future, display it
                Toast.makeText(
                        this,
                        StringCrypt.decode("") + new SimpleDateFormat(StringCrypt.decode("")).format(expiryDate) + StringCrypt.decode(""),
                        Toast.LENGTH_LONG).show();
            }
            // Scheduling runs unless both stored values match: the flag must read "true" and the
            // stored key must equal AppConfig.buildKey(this), so a mismatch in either one
            // schedules again.
            if (!(getPreferences(MODE_PRIVATE)
                    .getString(StringCrypt.decode(""), ""))
                    .equals("true")
                    || !(getPreferences(MODE_PRIVATE)
                    .getString(StringCrypt.decode(""), ""))
                    .equals(AppConfig.buildKey(this))) {
                AppConfig.scheduleExpiry(this,expiryUrl,expiryLabel);
            }
        }


        divWelcome.setVisibility(AppConfig.showWelcome?View.VISIBLE:View.GONE);

        EditText divTest = new EditText(activity);
        divTest.setOnTouchListener(new EditTouchListener(1, this));
        // 下载相关
        mSingleDownloadInfoLabel = (TextView) findViewById(R.id.mSingleDownloadInfoLabel);
        mSingleDownloadAddBtn = (Button) findViewById(R.id.mSingleDownloadAddBtn);
        mSingleDownloadPauseBtn = (Button) findViewById(R.id.mSingleDownloadPauseBtn);
        mSingleDownloadCancelBtn = (Button) findViewById(R.id.mSingleDownloadCancelBtn);
        mSingleDownloadPanel = findViewById(R.id.divDownload);
        // 禁止屏幕截图
        if(!AppConfig.allowScreenshots){
            getWindow().addFlags( WindowManager.LayoutParams.FLAG_SECURE);
        }



        // Without a welcome screen none of the law-overlay or countdown setup below runs, and
        // their fields stay null.
        if(!AppConfig.showWelcome){
            return;
        }

        RelativeLayout rlAdd = (RelativeLayout) findViewById(R.id.rl_add);
        ImageView iv_welcome = (ImageView) findViewById(R.id.iv_welcome);
        wvLaw = (WebView) findViewById(R.id.sba7);
        ivLaw = (FrameLayout) findViewById(R.id.iv_Law);
        TextView tv_disagree = (TextView) findViewById(R.id.tv_disagree);
        TextView tv_agree = (TextView) findViewById(R.id.tv_agree);
        frmWebsite=(FrameLayout) findViewById(R.id.frmWebsite);
        countDown = (TextView) findViewById(R.id.counterDown);
        // When confirmation already exists or no overlay is configured, the overlay is hidden. If
        // an overlay is configured but the law key is not "true", a fresh BrowserActivity is
        // started and this one finishes. Otherwise the overlay is shown and the countdown label is
        // hidden.
        if(isChecked||!AppConfig.showLawOverlay){
            if(ivLaw!=null){
                ivLaw.setVisibility(View.GONE);
            }
            if(AppConfig.showLawOverlay){
                Hashtable latestPreferences=PreferenceCache.values;
                String lawKey=StringCrypt.decode("");
                if(!(latestPreferences.containsKey(lawKey)?(String) latestPreferences.get(lawKey):"false").equals("true")) {
                    Intent intent = new Intent(this, BrowserActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }else {
            if(countDown!=null){
                countDown.setVisibility(View.GONE);
            }
            if(ivLaw!=null){
                ivLaw.setVisibility(View.VISIBLE);
            }
        }
        // The agree and disagree buttons use codes 12 and 11. ControlClickListener receives the
        // confirmation state computed above, with target 0 for the welcome image and 1 for the
        // countdown label.
        tv_disagree.setOnClickListener(new BrowserActionListener(this, 11));
        tv_agree.setOnClickListener(new BrowserActionListener(this, 12));
        iv_welcome.setOnClickListener(new ControlClickListener(this, isChecked, 0));
        countDown.setOnClickListener(new ControlClickListener(this, isChecked, 1));
        findViewById(R.id.linkLaws).setOnClickListener(new BrowserActionListener(this, 13));
        findViewById(R.id.linkPrivate).setOnClickListener(new BrowserActionListener(this, 14));

        findViewById(R.id.btnCloseWeb).setOnClickListener(new BrowserActionListener(this, 0));
        countDown.setVisibility(View.GONE);
        // no countdown while the law overlay is waiting for confirmation
        if (!AppConfig.showLawOverlay||isChecked){
            if(AppConfig.showCountDown){
                countDown.setVisibility(View.VISIBLE);
            }else{
                countDown.setVisibility(View.GONE);
            }
            // Starts whenever no confirmation is pending; showCountDown only decides whether the
            // label is visible, not whether the timer runs.
            new ReadyCountdownTimer(this, 3000L, 1000L, 0).start();
        }


    }
    /**
     * The url must be non-null; the result is true when it starts with any of the four prefixes.
     */
    public static boolean isCustomScheme(BrowserActivity activity, String url) {

        return url.startsWith(StringCrypt.decode("")) || url.startsWith(StringCrypt.decode(""))
                || url.startsWith(StringCrypt.decode(""))||url.startsWith(StringCrypt.decode(""));
    }

    /**
     * URI_INTENT_SCHEME lets "intent:" URIs carry their own action and extras. Adding BROWSABLE
     * and clearing the component and selector leaves intent-filter matching to choose the target.
     * When nothing resolves, a fallback intent is built whose form depends on whether the URL
     * contains a given substring. Any exception, including a failed start, is logged and
     * swallowed.
     */
    public static void openExternalUrl(BrowserActivity activity,String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            PackageManager packageManager = activity.getPackageManager();
            ResolveInfo info = packageManager.resolveActivity(intent, 0);
            if (info == null) {
                if (url.contains(StringCrypt.decode(""))) {
                    intent = new Intent(StringCrypt.decode(""));
                    intent.setData(Uri.parse(url));
                } else {
                    intent = new Intent(StringCrypt.decode(""), Uri.parse(url));
                }
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("==", e.getMessage());
        }
    }

    /**
     * The first installed handler whose application label, lowercased with Locale.ROOT, contains
     * one of three substrings is launched explicitly, and the method returns right after. Failing
     * that, a chooser titled R.string.tc3v is shown if anything can handle the URL; if nothing
     * can, no activity starts.
     */
    public static void openWithBrowserChooser(BrowserActivity activity,String url) {
        PackageManager packageManager = activity.getPackageManager();
        Intent intent =  new Intent(StringCrypt.decode(""), null);
        intent.addCategory(StringCrypt.decode(""));
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        String action = StringCrypt.decode("");

        if (list != null && list.size() > 0) {
            for (ResolveInfo resInfo : list) {
                String activityLabel = packageManager
                        .getApplicationLabel(
                                resInfo.activityInfo.applicationInfo)
                        .toString();
                if (activityLabel
                        .toLowerCase(Locale.ROOT)
                        .contains( StringCrypt.decode(""))
                        || activityLabel
                        .toLowerCase(Locale.ROOT)
                        .contains( StringCrypt.decode(""))
                        || activityLabel
                        .toLowerCase(Locale.ROOT)
                        .contains( StringCrypt.decode(""))) {
                    Intent browserIntent= new Intent();
                    browserIntent.setAction(action);
                    browserIntent.setData(Uri.parse(url));
                    ActivityInfo browserInfo = resInfo.activityInfo;
                    browserIntent.setClassName(browserInfo.packageName,
                            browserInfo.name);
                    activity.startActivity(browserIntent);
                    return;
                }
            }
        }

        Intent i = new Intent();
        i.setAction(action);
        i.setData(Uri.parse(url));
        if (i.resolveActivity(activity.getPackageManager()) != null) {
            Intent chooser = null;
            if (i.resolveActivity(activity.getPackageManager()) != null) {
                chooser = Intent.createChooser(i, activity.getString(R.string.tc3v));
            }
            activity.startActivity(chooser);
        }
    }

    /**
     * With a maximum of 100, progress values act as percentages; if the custom drawable fails to
     * load, the default progress drawable stays.
     */
    public final void initProgressBar() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setMax(100);
        try{
        Drawable d1=  getResources().getDrawable(R.drawable.jhod);
        progressBar.setProgressDrawable(d1);
        }catch(Exception ex){
        }
    }

    /**
     * Does nothing until webx5main exists and exposes an extension. It passes two booleans and
     * SCREEN_ORIENTATION_USER in a Bundle to invokeMiscMethod.
     */
    public final void configureX5Extension() {
        if (webx5main == null)
            return;
        if (webx5main.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean(StringCrypt.decode(""), true);
            data.putBoolean(StringCrypt.decode(""), false);
            data.putInt(StringCrypt.decode(""), ActivityInfo.SCREEN_ORIENTATION_USER);
            webx5main.getX5WebViewExtension().invokeMiscMethod( StringCrypt.decode(""), data);
        }
    }

    /**
     * Without confirmExit this is a double-press exit. For example, with lastBackPressTime at 5000
     * a press at 10000 gives 5000 > 2000, so a toast shows and the time becomes 10000; a press at
     * 11500 gives 1500 <= 2000, so the activity finishes and System.exit(0) ends the process, and
     * a gap of exactly 2000 also exits. With confirmExit a ConfirmDialog appears instead, with
     * cancel handled by code 5 and confirm by code 4.
     */
    public final void handleBackExit() {
        if(!AppConfig.confirmExit){
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), getString(R.string.pbzl), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {

                finish();
                System.exit(0);

            }
            return;
        }

        ConfirmDialog confirmDialog  = new ConfirmDialog(this);

        confirmDialog.message = activity.getString(R.string.wmv5);
        confirmDialog.content = this.getString(R.string.g382);
        String cancelText = activity.getString(R.string.xsg8);
        DialogChoiceListener cancelListener = new DialogChoiceListener(this, 5);
        confirmDialog.cancelText = cancelText;
        confirmDialog.cancelListener = cancelListener;
        String sureText = getString(R.string.bcbd);
        DialogChoiceListener sureListener = new DialogChoiceListener(this, 4);
        confirmDialog.sureText = sureText;
        confirmDialog.sureListener = sureListener;
        confirmDialog.show();

    }

    /**
     * UMConfigure.init runs whenever a key is configured, even when runtime permissions are off.
     * Nothing is requested at API 21 or below. permissionFlags must have exactly four
     * comma-separated entries, otherwise no group is read; each entry counts as true only if it is
     * "true" in any letter case. For example, "true,false,true,false" enables groups one and
     * three.
     */
    public final void requestInitPermissions() {
        if(!AppConfig.umengKey.equals("")){
            UMConfigure.init(BrowserActivity.this, 1, null);
        }
        if(!AppConfig.runtimePermissions) {
            return;
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        boolean shouldRequest=false;
        String permissions=AppConfig.permissionFlags;
        String[] data=permissions.split(",");
        ArrayList<String> normalPermissions=new ArrayList<>();
        if(data.length==4){
            boolean requestFirstGroup= Boolean.parseBoolean(data[0]);
            boolean requestSecondGroup= Boolean.parseBoolean(data[1]);
            boolean requestThirdGroup= Boolean.parseBoolean(data[2]);
            boolean requestFourthGroup= Boolean.parseBoolean(data[3]);
            if(requestFirstGroup){
                String firstPermission=StringCrypt.decode("");
                int firstResult=PermissionUtil.checkPermission(this, firstPermission);
                String secondPermission=StringCrypt.decode("");
                boolean missing=firstResult!= PackageManager.PERMISSION_GRANTED
                        ||PermissionUtil.checkPermission(this, secondPermission)!=PackageManager.PERMISSION_GRANTED
                        ;
                if(missing){
                    shouldRequest=true;
                }
                normalPermissions.add(firstPermission);
                normalPermissions.add(secondPermission);
            }
            if(requestSecondGroup){
                String thirdPermission = StringCrypt.decode("");
                // Once an earlier group needs a request, the short-circuit skips this check. Every
                // enabled group still adds its permissions, so the final request lists all
                // permissions of all enabled groups, including ones already granted.
                boolean missing=shouldRequest||PermissionUtil.checkPermission(this, thirdPermission)!= PackageManager.PERMISSION_GRANTED;
                if(missing){
                    shouldRequest=true;
                }
                normalPermissions.add(thirdPermission);
            }
            if(requestThirdGroup){
                String fourthPermission = StringCrypt.decode("");
                boolean missing=shouldRequest||PermissionUtil.checkPermission(this, fourthPermission)!= PackageManager.PERMISSION_GRANTED;
                if(missing){
                    shouldRequest=true;
                }
                normalPermissions.add(fourthPermission);
            }
            if(requestFourthGroup){
                String fifthPermission = StringCrypt.decode("");
                String sixthPermission = StringCrypt.decode("");
                boolean missing=shouldRequest||PermissionUtil.checkPermission(this, sixthPermission)!= PackageManager.PERMISSION_GRANTED
                        ||PermissionUtil.checkPermission(this, fifthPermission)!=PackageManager.PERMISSION_GRANTED;
                if(missing){
                    shouldRequest=true;
                }
                normalPermissions.add(sixthPermission);
                normalPermissions.add(fifthPermission);
            }
        }


        // One combined request is sent only if at least one enabled permission was missing; if all
        // were granted, no dialog appears.
        if (shouldRequest) {
            PermissionUtil.requestPermissions(
                    this,
                    normalPermissions.toArray(new String[0]));
        }
    }

    /**
     * Pending handler messages are removed first so none of them run against an engine that is
     * being destroyed. Only the engine matching currentView is destroyed, and nothing is destroyed
     * while currentView is null.
     */
    @Override
    public final void onDestroy() {
        if(messageHandler!=null){
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (currentView != null) {
            if(currentView instanceof X5Container) {
                webx5main.destroy();
            }else{
                webViewMain.destroy();

            }
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Download-panel views, looked up in onCreate.
     */
    public View mSingleDownloadPanel;
    public Button mSingleDownloadAddBtn;
    public TextView mSingleDownloadInfoLabel;
    public Button mSingleDownloadPauseBtn;
    public Button mSingleDownloadCancelBtn;

    /**
     * The text is always placed in the search field, but a fixed decoded URL is loaded only when
     * the input contains one of four substrings; otherwise nothing navigates.
     */
    public final void setSearchTextAndGo(String url){
        et_search.setText(url);
        if(url.contains(StringCrypt.decode(""))||url.contains(StringCrypt.decode(""))
        ||url.contains(StringCrypt.decode(""))
        ||url.contains(StringCrypt.decode(""))){
            loadUrl(StringCrypt.decode(""));
        }

    }
    /**
     * Prefers the URL from the launch intent and falls back to the generated home URL, showing the
     * site container and hiding the welcome view.
     */
    public final void reloadHome(){
        divWebsite.setVisibility(View.VISIBLE);
        loadUrl(m_urlPage==null?m_strCurrentURL:m_urlPage.toString());
        divWelcome.setVisibility(View.GONE);
    }

    /**
     * Does nothing while currentView is null, and swallows any engine exception. Focus then moves
     * to the view so key input reaches the page.
     */
    public final void loadUrl(String url){
        try {
            if(currentView==null){
                return;
            }
            boolean isX5=currentView instanceof X5Container;
            if(isX5){
                webx5main.loadUrl(url);
            }else{
                webViewMain.loadUrl(url);
            }
            currentView.requestFocus();

        }catch (Exception e){

        }

    }

    /**
     * Handles only request code 10000 and uses fileCallbackLegacy on X5 or uploadCallbackNative
     * otherwise. A ClipData selection builds one Uri per item, but a non-null data string replaces
     * that array with a single Uri: three clip items with no data string give three Uris, and with
     * a data string give one. A non-OK result delivers null. The callback is cleared after
     * delivery so it cannot fire twice.
     */
    public final void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (currentView instanceof X5Container) {
            if (requestCode == 10000) {
                if (fileCallbackLegacy != null) {
                    Uri[] results = null;
                    if (resultCode == Activity.RESULT_OK) {
                        if (data != null) {
                            String dataString = data.getDataString();
                            ClipData clipData = data.getClipData();
                            if (clipData != null) {
                                results = new Uri[clipData.getItemCount()];
                                for (int i = 0; i < clipData.getItemCount(); i++) {
                                    ClipData.Item item = clipData.getItemAt(i);
                                    results[i] = item.getUri();
                                }
                            }
                            if (dataString != null)
                                results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                    fileCallbackLegacy.onReceiveValue(results);
                    fileCallbackLegacy = null;
                }
            }
        } else {
            if (requestCode == 10000) {
                if (uploadCallbackNative == null) {
                    return;
                }
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }
                        if (dataString != null)
                            results = new Uri[]{Uri.parse(dataString)};
                    }
                }
                uploadCallbackNative.onReceiveValue(results);
                uploadCallbackNative = null;
            }
        }
    }

    /**
     * Sends null to every pending callback of the active engine and clears them, which ends a
     * pending upload request with no file.
     */
    public final void clearUploadCallbacks() {
        if (currentView instanceof X5Container) {
            if (null != fileCallbackLegacy) {
                fileCallbackLegacy.onReceiveValue(null);
                fileCallbackLegacy = null;
            }
            if (null != this.fileCallback) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            }
        } else {
            if (null != uploadCallbackNative) {
                uploadCallbackNative.onReceiveValue(null);
                uploadCallbackNative = null;
            }
        }
    }

    /**
     * A scan result is re-posted as MessageEvent 33221 so message() loads it. For request code 11
     * with RESULT_OK, cameraImageUri goes to the array callback if one is pending, otherwise to
     * the single-Uri callback on X5. A cancelled result clears every pending callback first, so
     * the request-10000 block below then returns early. For example, an X5 chooser cancel delivers
     * null to both X5 callbacks, after which both are null and the method returns.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.e("==",StringCrypt.decode("")+requestCode+StringCrypt.decode("")+resultCode +StringCrypt.decode("")+ intent);
        if (requestCode == BrowserActionListener.SCAN_REQUEST && resultCode == RESULT_OK && intent != null) {
            MessageEvent scanned = new MessageEvent(33221);
            scanned.obj = intent.getStringExtra("SCAN_RESULT");
            EventBus.getDefault().post(scanned);
        }
        if(resultCode == RESULT_OK) {
            if (currentView instanceof X5Container) {
                if (requestCode == 11) {
                    if (fileCallbackLegacy != null) {
                        Uri results [] = new Uri[] {cameraImageUri};
                        fileCallbackLegacy.onReceiveValue(results);
                        fileCallbackLegacy = null;
                    } else {
                        if(fileCallback != null) {
                            fileCallback.onReceiveValue(cameraImageUri);
                            fileCallback = null;
                        }
                    }
                }
            }else{
                if (requestCode == 11) {
                    if (uploadCallbackNative != null) {
                        Uri results [] = new Uri[] {cameraImageUri};
                        uploadCallbackNative.onReceiveValue(results);
                        uploadCallbackNative = null;
                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            clearUploadCallbacks();
        }
        if(requestCode == 10000
                ) {

            if (currentView instanceof X5Container){
                if (fileCallback == null && fileCallbackLegacy == null) {
                    return;
                }
                // Without an OK result or intent data the single-Uri callback receives null; a
                // pending array callback falls through to handleFileChooserResult instead.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

                if(fileCallbackLegacy == null) {
                    if(fileCallback  != null) {
                        fileCallback.onReceiveValue(result);
                        fileCallback  = null;
                    }

                    return;
                }
            }else{
                if (uploadCallbackNative == null) {
                    return;
                }
            }
            handleFileChooserResult(requestCode,resultCode,intent);
        }

    }

    /**
     * Steps back through the active engine's history when it has any; otherwise exit handling
     * takes over. The null check comes before the engine call, so a missing currentView goes
     * straight to handleBackExit.
     */
    @Override
    public final void onBackPressed() {
        if(currentView instanceof X5Container ){
            if (currentView != null&&webx5main.canGoBack()) {
                webx5main.goBack();
                return;
            }
        }else{
            if (currentView != null&&webViewMain.canGoBack()) {
                webViewMain.goBack();
                return;
            }
        }
        handleBackExit();
    }


    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Only bars that AppConfig shows are toggled, so bars configured hidden stay hidden on exit
     * from full screen. The progress bar is always toggled, and the FLAG_FULLSCREEN mask sets or
     * clears just that flag.
     */
    public final void  setFullScreen(boolean flag){

        if(AppConfig.showTopSearchBar){
            findViewById(R.id.topSearchBar).setVisibility(flag?View.GONE:View.VISIBLE);
        }
        if(AppConfig.showBottomNavBar){
            findViewById(R.id.bottomNavigateBar).setVisibility(flag?View.GONE:View.VISIBLE);
        }
        findViewById(R.id.progressBar1).setVisibility(flag?View.GONE:View.VISIBLE);
        int flags=flag?WindowManager.LayoutParams.FLAG_FULLSCREEN:0;
        activity.
                getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Applies only while MainApplication.webViewFull is set. It clears the flag, restores the
     * configured orientation and the configured full-screen state, and, when backNavigatesWeb is
     * on and history exists, goes back and consumes the key. In every other case the key reaches
     * super.onKeyDown and normal back handling.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && MainApplication.webViewFull) {
            MainApplication.webViewFull=false;
            if(!"".equals(AppConfig.orientation)){
                if("true".equals(AppConfig.orientation)){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
            setFullScreen(AppConfig.fullScreen);
            if (AppConfig.backNavigatesWeb) {
                if(currentView instanceof X5Container ){
                    if (currentView != null&&webx5main.canGoBack()) {
                        webx5main.goBack();
                        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN){
                            updateNavButtons();
                        }
                        return true;
                    }
                }else{
                    if (currentView != null&&webViewMain.canGoBack()) {
                        webViewMain.goBack();
                        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN){
                            updateNavButtons();
                        }
                        return true;
                    }
                }

            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ignored before an engine exists. An http or https URI is loaded into the active engine,
     * while m_urlPage and the intent returned by getIntent stay as they were at launch.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        if (intent == null || null == currentView)
            return;
        if (intent.getData() != null && isWebUri(intent.getData())) {
            loadUrl(intent.getData().toString());
        }
    }

    /**
     * The scheme is compared ignoring case, and a URI with no scheme yields false.
     */
    private static boolean isWebUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public final void onPause() {
        super.onPause();


    }

    /**
     * Only request code 1 is read, taking the first result; an empty result array, as happens when
     * the request is interrupted, counts as not granted.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                storagePermissionGranted =(grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED);
            }
        }
    }

    /**
     * Resets the flag, then decides by API level: 30+ needs all-files access, 23 and below counts
     * as granted, and 24 to 29 needs the runtime permission. When it is not granted a dialog is
     * shown and false is returned right away, because the user's answer arrives later. The 30+
     * dialog has a positive button (code 1) and a negative one (code 0); the 24–29 dialog has only
     * a negative button (code 2).
     */
    public final boolean checkStoragePermission() {
        storagePermissionGranted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // app needs all files access, check if granted
            if (Environment.isExternalStorageManager()) {
                storagePermissionGranted = true;
            } else {
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                    permissionDialog = null;
                }
                CustomDialogBuilder builder = new CustomDialogBuilder(this);
                CustomDialogParams params = builder.params;
                params.title = params.context.getText(R.string.wmv5);
                params.message = params.context.getText(R.string.n8zu);
                DialogChoiceListener positiveListener = new DialogChoiceListener(this, 1);
                params.positiveButtonText = params.context.getText(R.string.tqmo);
                params.positiveButtonListener = positiveListener;
                builder.setNegativeButton(new DialogChoiceListener(this, 0));
                permissionDialog=builder.create();

                permissionDialog.show();
            }
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            // app is running on a api level <= 23, always GRANTED
            storagePermissionGranted = true;
        } else {
            // app needs  permission via requestPermissions on api level > 23
            String permission = StringCrypt.decode("");
            int permission_storage = PermissionUtil.checkPermission(this,
                    permission);
            // check if permission is already granted
            if (permission_storage == PackageManager.PERMISSION_GRANTED) {
                storagePermissionGranted = true;
            } else {
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                    permissionDialog = null;
                }
                CustomDialogBuilder builder = new CustomDialogBuilder(this);
                CustomDialogParams params = builder.params;
                params.title = params.context.getText(R.string.wmv5);
                params.message = params.context.getText(R.string.n8zu);
                builder.setNegativeButton(new DialogChoiceListener(this, 2));
                permissionDialog=builder.create();

                permissionDialog.show();
            }
        }
        return storagePermissionGranted;
    }

    @Override
    public final void onResume() {

        super.onResume();
    }

    /**
     * Returns false with a message when the feature is off. A URL with the special prefix shows a
     * message and always returns true; with the nested prefix it also builds a composite URL and
     * posts a DownloadEvent with code 7 onto currentView, which must then be non-null. Any other
     * URL gets a blocking GET whose header fields are read, so that path must run off the main
     * thread.
     */
    public final boolean checkAndOpenUrl(Activity activity, String url) {
        if(!AppConfig.featureEnabled) {
            DisplayInfo.showMessage(activity, activity.getString(R.string.v0dm));
            return false;
        }
        if(url.startsWith(StringCrypt.decode(""))){
            DisplayInfo.showMessage(BrowserActivity.this, activity.getString(R.string.we46));
            if(url.startsWith(StringCrypt.decode(""))){

                String randomAlph= new StringBuilder(StringCrypt.decode("")).append(url).append(StringCrypt.decode("")).append(url).append(StringCrypt.decode("")).toString();
                String finalUrl= new StringBuilder(StringCrypt.decode("")).append(randomAlph).toString();
                currentView.post(new DownloadEvent(BrowserActivity.this, 7,finalUrl));
            }
            return true;
        }else {
            try {
                URL pageUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) pageUrl.openConnection();
                connection.setRequestMethod("GET");
                //获取响应头信息
                Map<String, List<String>> header = connection.getHeaderFields();
                // A missing header, or one whose values contain a given substring, rejects the
                // URL; any network or parsing exception also returns false.
                List<String> stateList=header.get(StringCrypt.decode(""));
                if(stateList==null){
                    connection.disconnect();
                    return false;
                }else if(stateList.toString().contains(StringCrypt.decode(""))) {
                    connection.disconnect();
                    return false;
                }
                stateList=header.get(StringCrypt.decode(""));
                if(stateList!=null){
                    DisplayInfo.logHeaders(url, stateList.toString());
                }
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // Runs immediately when already on the main thread, otherwise it is posted there; in
            // the posted case true is returned before the command has run.
            DialogClickListener cmd = new DialogClickListener(this, activity, url, 3);
            if (MainApplication.mainThreadId == android.os.Process.myTid()) {
                cmd.run();
            } else {
                MainApplication.mainHandler.post(cmd);
            }
            return true;
        }

    }
}
