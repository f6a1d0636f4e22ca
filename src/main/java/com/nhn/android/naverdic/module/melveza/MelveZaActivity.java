/*
 * Runs a camera text-scanning screen. The user captures a frame, or picks a gallery, recent or
 * stored image; the view model recognizes it; the user scratches a region; and a search result
 * slides up in a fragment. The screen is a state machine over Scene, held as the view model's
 * recognition mode. The show*Scene methods set the mode and toggle the views together, and the
 * back key and top-left button step back one stage. Progress arrives as EventBus events handled on
 * the main thread. The camera is bound only in preview and released whenever a still image takes
 * over or the activity stops, while the flash state lives in the flash button's tag so it can be
 * restored after rebinding.
 */
package com.nhn.android.naverdic.module.melveza;

import android.Manifest;
import android.annotation.SuppressLint;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nhn.android.minibrowser.MiniWebBrowser;

import com.nhn.android.naverdic.module.melveza.R;
import app.melveza.binding.MelveZaActivityBinding;
import com.nhn.android.naverdic.module.melveza.dialogfragments.DictServiceSelectorPopupFragment;
import com.nhn.android.naverdic.module.melveza.dialogfragments.EditorLayerPopupFragment;
import com.nhn.android.naverdic.module.melveza.dialogfragments.StoredImageUpperLimitPopupFragment;
import com.nhn.android.naverdic.module.melveza.dialogfragments.UserGuidePlayerFragment;
import events.CloseEvent;
import event.DictServiceSelectedEvent;
import events.DictSelectorEvent;
import events.EditorLayerEvent;
import events.LinkEvent;
import events.StoredImageClearEvent;
import events.HistoryPickEvent;
import events.QuickScanEvent;
import model.RecentImage;
import ocrevent.RecognitionEvent;
import events.ReportEvent;
import ocrevent.ResultEvent;
import events.SearchTextEvent;
import events.SearchResultLayerEvent;
import events.TtsPlayEvent;
import ocrevent.PlayerEvent;
import app.ocr.picker.SearchResultAdapter;
import com.nhn.android.naverdic.module.melveza.fragments.HistoryFragment;
import com.nhn.android.naverdic.module.melveza.fragments.SearchResultFragment;
import com.nhn.android.naverdic.module.melveza.models.MelveZaMainModel;
import app.scan.ImageStorage;
import app.scan.OcrImageUtils;
import app.scan.PreferencesManager;
import app.scan.SearchResultFetcher;
import app.scan.OcrHelper;
import com.nhn.android.naverdic.baselibrary.util.AceSender;
import com.nhn.android.naverdic.baselibrary.util.BaseUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * GoogleOcr场景的主Activity.
 */
public class MelveZaActivity extends HiltMelveZaActivity {
    /**
     * Put as true on every intent that openDictPage sends to the dictionary page.
     */
    public static final String EXTRA_SHOW_RESTORE_BTN = "DICT_PAGE_INTENT_TAG_SHOW_OCR_RESTORE_BTN";
    /**
     * Read in onCreate; only the exact value "v2" switches setupHints to the alternate shutter
     * drawable, and a missing extra keeps "v1".
     */
    public static final String EXTRA_OCR_VERSION = "GOOGLE_OCR_INTENT_OCR_VERSION_TAG";
    /**
     * Passed to viewModel.startCamera in onCreate, with a missing extra replaced by an empty
     * string.
     */
    public static final String EXTRA_SERVICE_CODE = "GOOGLE_OCR_INTENT_SERVICE_CODE_TAG";
    /**
     * Read in onNewIntent: true keeps the current layers and only logs which one was up, while
     * false or absent resets everything to preview.
     */
    public static final String EXTRA_RESTORE_STATE = "GOOGLE_OCR_INTENT_RESTORE_STATE_TAG";
    /**
     * Request code that onActivityResult matches for the ACTION_GET_CONTENT image picker started
     * by openGallery; any other code goes to super.
     */
    public static final int REQUEST_GALLERY = 4352;

    /**
     * Popup tags. TAG_DICT_SELECTOR and TAG_USER_GUIDE are used to find the popups again for
     * dismissal, and TAG_EDITOR_LAYER lets onRestoreInstanceState find a restored editor.
     */
    public static final String TAG_DICT_SELECTOR = "dict_selector_popup_tag";
    public static final String TAG_EDITOR_LAYER = "editor_layer_popup_tag";
    public static final String TAG_USER_GUIDE = "user_guide_popup_tag";
    public static final String TAG_STORED_IMG_LIMIT = "stored_img_upper_limit_popup_tag";

    /**
     * Inflated in onCreate; every view is reached through it except the five button word labels,
     * which are looked up by id.
     */
    public MelveZaActivityBinding binding;
    /**
     * Obtained in onCreate and shared by every handler; it holds the current Scene, the camera,
     * the preview bitmap, the service code and playback.
     */
    public MelveZaMainModel viewModel;

    /**
     * Set only by showEditorLayer and null until the editor is first opened, so closeEditorLayer
     * and onNewIntent check it for null and visibility before use.
     */
    public EditorLayerPopupFragment editorLayerPopup;

    /**
     * True only while the first-launch dictionary selector is up. The first DISMISS event then
     * shows the selector hint once and clears the flag, so later dismissals show no hint.
     */
    public boolean dictSelectorPending = false;

    // Current OCR version: v1(default), v2
    public String ocrVersion = "v1";

    /**
     * Set in onCreate; the first onResume reports the difference as the "ocr3" duration, e.g.
     * created at 1000 ms and resumed at 1350 ms reports 350.
     */
    public long startTimeMillis = 0L;
    /**
     * Also makes onStart skip rebinding the camera on the first start, since onCreate has already
     * started it.
     */
    public boolean firstResume = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startTimeMillis = System.currentTimeMillis();
        firstResume = true;

        // Registered here and unregistered only in onDestroy, so events are also delivered while
        // the activity is stopped.
        EventBus.getDefault().register(this);

        binding = MelveZaActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The null check guards getString on the bundle; getStringExtra below simply returns null
        // when absent, which the next call maps to an empty string.
        if (getIntent().getExtras() != null) {
            ocrVersion = getIntent().getExtras().getString(
                    EXTRA_OCR_VERSION,
                    "v1");
        }
        String serviceCode = getIntent().getStringExtra(EXTRA_SERVICE_CODE);

        // Scoped to this activity, so the same model, and with it the current scene, survives
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(MelveZaMainModel.class);
        // The trailing lambda is a no-op Kotlin callback that just returns Unit.
        viewModel.startCamera(serviceCode == null ? "" : serviceCode, this, binding.mainPreview.getSurfaceProvider(), () -> kotlin.Unit.INSTANCE);
        // The screen always starts in preview; every later change of scene goes through a
        // show*Scene method or onRestoreInstanceState.
        viewModel.setRecognitionMode(Scene.SCENE_PREVIEW);

        setupHints();

        // The flag is saved right after showing, so the selector appears on the first launch only,
        // even if the user leaves without choosing.
        if (!PreferencesManager.INSTANCE.isServicesSelectorShown(this)) {
            dictSelectorPending = true;
            showDictSelector();
            PreferencesManager.INSTANCE.setServicesSelectorShown(this);
        }

        // Same one-time pattern as the selector: the history hint is shown on the first launch
        // only.
        if (!PreferencesManager.INSTANCE.isHistoryHintShown(this)) {
            startTouchHintTimer();
            PreferencesManager.INSTANCE.setHistoryHintShown(this);
        }

        // Runs on every creation, so a full store or low free space is reported each time the
        // screen opens.
        checkStorageLimit();

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("open_google_ocr", null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // After the first start, the camera released in onStop is rebound only in preview, because
        // the other scenes show a still image. restoreFlash then reapplies a flash that the tag
        // records as on.
        if (!firstResume && viewModel.getRecognitionMode() == Scene.SCENE_PREVIEW) {
            viewModel.bindCamera(this, binding.mainPreview.getSurfaceProvider(), () -> kotlin.Unit.INSTANCE);
            restoreFlash();
        }
        // Runs on every start: it requests permission when missing and returns, so
        // checkRecentImage runs only once permission is already held or below API M.
        requestStoragePermission();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;

            // Measured once, from onCreate to the first onResume.
            long loadTimeMillis = System.currentTimeMillis() - startTimeMillis;
            AceSender.sendDuration("ocr3", loadTimeMillis);
        }
    }

    @Override
    public void onStop() {
        // Released on every stop; onStart rebinds only if the scene is still preview.
        viewModel.releaseCamera();
        viewModel.stopPlayback();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A true restore flag keeps the current layers and logs editback when the editor is
        // visible, otherwise searback. Without it, resetScene closes the editor, hides the result
        // and returns to preview.
        if (intent.getBooleanExtra(EXTRA_RESTORE_STATE, false)) {
            if (editorLayerPopup != null && editorLayerPopup.isVisible()) {
                AceSender.sendClick("ocr3rec.editback");
            } else {
                AceSender.sendClick("ocr3rec.searback");
            }
        } else {
            resetScene();
        }
    }

    /**
     * Recognize image picked from album.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the gallery request is handled here; a cancelled pick (result not OK) or a null Uri
        // does nothing.
        if (requestCode == REQUEST_GALLERY) {
            if (resultCode == RESULT_OK) {
                Uri dataUri = data.getData();
                if (dataUri != null) {
                    Bitmap bitmap = null;
                    // On Q and later the image is decoded from a content-resolver file descriptor
                    // through decodeRotatedBitmap. The try-with-resources closes the descriptor
                    // after decoding. Older versions resolve a file path and decode it directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try (ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(dataUri, "r")) {
                            if (parcelFileDescriptor != null) {
                                bitmap = OcrImageUtils.INSTANCE.decodeRotatedBitmap(this, parcelFileDescriptor.getFileDescriptor());
                            }
                        } catch (IOException e) {
                            // An IOException leaves the bitmap null, so nothing is recognized and
                            // the preview stays as it was.
                            e.printStackTrace();
                        }
                    } else {
                        String filePath = BaseUtil.INSTANCE.getFilePathFromUri(getApplicationContext(), dataUri);
                        if (filePath != null) {
                            bitmap = BitmapFactory.decodeFile(filePath);
                        }
                    }

                    // A bitmap that could not be decoded, or a path that did not resolve, is
                    // ignored without any message.
                    if (bitmap != null) {
                        recognizeBitmap(bitmap);
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // After recreation, restored history and result fragments are hidden so the screen does
        // not reopen on them.
        Fragment historyFragment = getSupportFragmentManager().findFragmentById(R.id.melveza_history_layer);
        if (historyFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(historyFragment);
            ft.commit();
        }

        Fragment resultFragment = getSupportFragmentManager().findFragmentById(R.id.melveza_search_result_layer);
        if (resultFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(resultFragment);
            ft.commit();
        }

        // A restored editor is hidden, and 200 ms later the scene is reset to preview.
        Fragment editorFragment = getSupportFragmentManager().findFragmentByTag(TAG_EDITOR_LAYER);
        if (editorFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(editorFragment);
            ft.commit();

            // The posted runnable already runs on the UI thread, so runOnUiThread executes
            // showPreviewScene immediately inside it.
            binding.maskLayer.getRoot().postDelayed(() -> {
                runOnUiThread(() -> {
                    showPreviewScene();
                });
            }, 200);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is consumed here by returning true, so the default back handling and
        // the fragment back stack never see it. A visible history layer is hidden first; otherwise
        // the scene steps back one stage.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back from history layer
            Fragment historyFragment = getSupportFragmentManager().findFragmentById(R.id.melveza_history_layer);
            if (historyFragment != null && historyFragment.isVisible()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.hide(historyFragment);
                ft.commit();
                return true;
            }

            Scene scene = viewModel.getRecognitionMode();

            // From preview, back closes the screen with the bottom slide-out as exit animation and
            // no enter animation.
            if (scene == Scene.SCENE_PREVIEW) {
                AceSender.sendClick("ocr3.close1");

                finish();
                overridePendingTransition(0, R.anim.melveza_bottom_out);
            } else if (scene == Scene.SCENE_RECOGNITION) {
                // hideSearchResult also releases the camera; showPreviewScene then binds it again.
                hideSearchResult();
                showPreviewScene();

                AceSender.sendClick("ocr3.back2");
            } else if (scene == Scene.SCENE_RECOGNIZING) {
                showPreviewScene();

                AceSender.sendClick("ocr3.back1");
            } else if (scene == Scene.SCENE_SEARCH_RESULT) {
                // Search result goes back to recognition, so the same image can be scratched
                // again.
                hideSearchResult();
                showRecognitionScene();

                AceSender.sendClick("ocr3.back4");
            } else if (scene == Scene.SCENE_SEARCHING) {
                showRecognitionScene();

                AceSender.sendClick("ocr3.back3");
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupHints() {
        // The hint text is built from an HTML string resource so its markup is rendered.
        binding.maskLayer.hintText.setText(Html.fromHtml(getResources().getString(R.string.melveza_scratch_hint_text)));

        binding.topLayer.serviceText.setText(viewModel.getCurrentTitle());
        binding.topLayer.serviceSelectorLayer.setVisibility(View.VISIBLE);

        // Tapping the selector hint dismisses it; the other control handlers also hide it.
        binding.dictSelectorHintLayer.getRoot().setOnClickListener(view -> {
            binding.dictSelectorHintLayer.getRoot().setVisibility(View.GONE);
        });

        // 初始化ocr v2版本按钮样式
        if (ocrVersion.equals("v2")) {
            binding.bottomLayer.shutterButton.setImageDrawable(getResources().getDrawable(R.drawable.melveza_shutter_btn_selector_v2));
        } else {
            // Any ocrVersion other than exactly "v2" gets the default shutter drawable.
            binding.bottomLayer.shutterButton.setImageDrawable(getResources().getDrawable(R.drawable.melveza_shutter_btn_selector));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void startTouchHintTimer() {
        // The hint hides after 5000 ms or on the first touch-down, whichever comes first.
        // hideTouchHint's isShown check makes the second trigger a no-op.
        binding.historyHintLayer.getRoot().setVisibility(View.VISIBLE);
        binding.historyHintLayer.getRoot().postDelayed(() -> hideTouchHint(), 5000);
        binding.historyHintLayer.getRoot().setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideTouchHint();
            }
            // Returning false leaves the touch unconsumed, so it is still dispatched normally.
            return false;
        });
    }

    private void hideTouchHint() {
        // The guard keeps the fade from restarting once the hint is already gone.
        if (binding.historyHintLayer.getRoot().isShown()) {
            // Fades from fully opaque to transparent over 500 ms while the view is set to GONE.
            AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
            animation.setDuration(500L);
            binding.historyHintLayer.getRoot().startAnimation(animation);
            binding.historyHintLayer.getRoot().setVisibility(View.GONE);
        }
    }

    private void requestStoragePermission() {
        // The result of this request is not handled in this method; checkRecentImage only runs on
        // a later call once permission is held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
            return;
        }
        viewModel.checkRecentImage();
    }

    private void checkStorageLimit() {
        // 10485760 bytes is 10 × 1024 × 1024. Low free space takes priority: for example, 8 MiB
        // free with 150 stored images shows only the insufficient-storage popup. At most one popup
        // is shown per call.
        if (OcrHelper.INSTANCE.getAvailableStorageBytes() < 10485760L) {
            StoredImageUpperLimitPopupFragment.Companion.newInstance("UPPER_LIMIT_TYPE_INSUFFICIENT_STORAGE").show(getSupportFragmentManager(), TAG_STORED_IMG_LIMIT);
        } else if (ImageStorage.INSTANCE.getImageCount(this) >= 100) {
            StoredImageUpperLimitPopupFragment.Companion.newInstance("UPPER_LIMIT_TYPE_MAX_COUNT").show(getSupportFragmentManager(), TAG_STORED_IMG_LIMIT);
        }
    }

    /**
     * Builds the search url for the keyword and opens it in the dictionary page.
     *
     * @param keyword
     */
    private void searchText(String keyword) {
        // The URL depends on the currently selected service code; TextUtils.isEmpty also covers
        // null, so a URL that cannot be built opens nothing.
        String url = SearchResultFetcher.INSTANCE.buildSearchUrl(viewModel.getCurrentServiceCode(), keyword);
        if (!TextUtils.isEmpty(url)) {
            openDictPage(url);
        }
    }

    private void openDictPage(String url) {
        Intent launchIntent = new Intent();
        // Targets an explicit activity by package and class name, passing the URL as "dic_url".
        launchIntent.setClassName("com.nhn.android.naverdic", "com.nhn.android.naverdic.DicWebviewActivity");
        launchIntent.putExtra("dic_url", url);
        launchIntent.putExtra(EXTRA_SHOW_RESTORE_BTN, true);
        startActivity(launchIntent);

        // The activity fades in while this screen slides out at the bottom.
        overridePendingTransition(R.anim.melveza_start_activity_alpha_in, R.anim.melveza_bottom_out);
    }

    private void enableFlashButton() {
        binding.topLayer.flashButton.setImageResource(R.drawable.melveza_flash_btn_on_selector);
        // The tag is the flash state: 1 means on, 0 means off. turnOffFlashIfOn, restoreFlash and
        // onMelveZaFlashBtnClick read it.
        binding.topLayer.flashButton.setTag(1);

        viewModel.setFlashMode(true, true);
    }

    private void resetFlashButton() {
        binding.topLayer.flashButton.setImageResource(R.drawable.melveza_flash_btn_off_selector);
        // Called before leaving for the gallery or history, so the recorded state becomes off and
        // nothing restores the flash later.
        binding.topLayer.flashButton.setTag(0);

        viewModel.setFlashMode(false, true);
    }

    /** The words under the top and bottom buttons, hidden, shown and set with their buttons. */
    private TextView flashWord() {
        // Looked up by id on every call rather than held through the binding.
        return findViewById(R.id.melveza_top_flash_word);
    }

    private TextView leftWord() {
        return findViewById(R.id.melveza_top_left_word);
    }

    private TextView albumWord() {
        return findViewById(R.id.melveza_bottom_album_word);
    }

    private TextView historyWord() {
        return findViewById(R.id.melveza_bottom_history_word);
    }

    private TextView shutterWord() {
        return findViewById(R.id.melveza_bottom_shutter_word);
    }

    private void showDictSelector() {
        // A new popup instance is shown on each call under TAG_DICT_SELECTOR, which
        // DictServiceSelectedEvent later uses to dismiss it.
        new DictServiceSelectorPopupFragment().show(getSupportFragmentManager(), TAG_DICT_SELECTOR);
    }

    public void OnMelveZaServiceSelectorClick(View anchorView) {
        binding.dictSelectorHintLayer.getRoot().setVisibility(View.GONE);
        binding.quickScanButton.setVisibility(View.GONE);

        showDictSelector();

        // logger
        if (anchorView.getTag() != null && anchorView.getTag() instanceof String) {
            String log = (String) anchorView.getTag();
            AceSender.sendClick(log);
        } else {
            AceSender.sendClick("ocr3.pickdict");
        }

    }

    private void openGallery() {
        // Any failure to start the picker, such as no app handling ACTION_GET_CONTENT, is printed
        // and otherwise ignored.
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_GALLERY);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order: dismiss the editor, hide the result (which releases the camera), then show preview,
     * which rebinds the camera.
     */
    private void resetScene() {
        closeEditorLayer();
        hideSearchResult();
        showPreviewScene();
    }

    private void turnOffFlashIfOn() {
        // Turns off only the device flash and leaves the tag at 1, so restoreFlash can turn it
        // back on when preview returns.
        Object imageTag = binding.topLayer.flashButton.getTag();
        if (imageTag != null && imageTag.equals(1)) {
            viewModel.setFlashMode(false, false);
        }
    }

    private void restoreFlash() {
        // Reapplies the flash only when the tag records it as on; nothing is done when it is off
        // or unset.
        Object tag = binding.topLayer.flashButton.getTag();
        if (tag != null && tag.equals(1)) {
            viewModel.setFlashMode(true, false);
        }
    }

    private void showPreviewScene() {
        // The mask is cleared and made touchable so the next scratch starts empty. The camera is
        // rebound before the flash is restored. The search result fragment is not touched here, so
        // callers hide it first.
        viewModel.setRecognitionMode(Scene.SCENE_PREVIEW);
        binding.topLayer.serviceSelectorLayer.setVisibility(View.VISIBLE);

        binding.maskLayer.maskView.setTouchable(true);
        binding.maskLayer.maskView.clearPaths();
        viewModel.bindCamera(this, binding.mainPreview.getSurfaceProvider(), () -> kotlin.Unit.INSTANCE);
        restoreFlash();

        binding.recAreaMarkLayer.setVisibility(View.VISIBLE);
        binding.topLayer.leftButton.setImageDrawable(getResources().getDrawable(R.drawable.melveza_help_btn_selector));
        leftWord().setText(R.string.setting_help);

        binding.topLayer.flashButton.setVisibility(View.VISIBLE);
        flashWord().setVisibility(View.VISIBLE);

        binding.bottomLayer.albumButton.setVisibility(View.VISIBLE);
        albumWord().setVisibility(View.VISIBLE);
        binding.bottomLayer.historyButton.setVisibility(View.VISIBLE);
        historyWord().setVisibility(View.VISIBLE);
        binding.bottomLayer.shutterButton.setVisibility(View.VISIBLE);
        shutterWord().setVisibility(View.VISIBLE);

        // The captured still, the scratch mask and the spinner are hidden so the live preview
        // shows through.
        binding.capturedImgShownView.setVisibility(View.GONE);
        binding.maskLayer.getRoot().setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.GONE);
    }

    private void showRecognizingScene() {
        // Hides every control and shows only the spinner, leaving the captured still visible.
        // Camera binding is not touched here; callers release it beforehand.
        viewModel.setRecognitionMode(Scene.SCENE_RECOGNIZING);
        binding.topLayer.serviceSelectorLayer.setVisibility(View.GONE);
        binding.recAreaMarkLayer.setVisibility(View.GONE);

        binding.topLayer.leftButton.setImageDrawable(getResources().getDrawable(R.drawable.melveza_top_back_btn));
        leftWord().setText(R.string.abbyyocr_btn_back);
        binding.topLayer.flashButton.setVisibility(View.GONE);
        flashWord().setVisibility(View.GONE);

        binding.bottomLayer.albumButton.setVisibility(View.GONE);
        albumWord().setVisibility(View.GONE);

        binding.bottomLayer.historyButton.setVisibility(View.GONE);
        historyWord().setVisibility(View.GONE);
        binding.topLayer.flashButton.setVisibility(View.GONE);
        flashWord().setVisibility(View.GONE);
        binding.bottomLayer.shutterButton.setVisibility(View.GONE);
        shutterWord().setVisibility(View.GONE);

        binding.loadingView.setVisibility(View.VISIBLE);
    }

    private void showRecognitionScene() {
        // Shows the mask with cleared paths and its hint over the still, so the user can scratch
        // the region to search. Only the top-left back button stays active.
        viewModel.setRecognitionMode(Scene.SCENE_RECOGNITION);
        binding.topLayer.serviceSelectorLayer.setVisibility(View.GONE);

        binding.maskLayer.maskView.setTouchable(true);
        binding.maskLayer.maskView.clearPaths();
        binding.maskLayer.getRoot().setVisibility(View.VISIBLE);
        binding.maskLayer.hintLayout.setVisibility(View.VISIBLE);

        binding.recAreaMarkLayer.setVisibility(View.GONE);

        binding.topLayer.leftButton.setImageDrawable(getResources().getDrawable(R.drawable.melveza_top_back_btn));
        leftWord().setText(R.string.abbyyocr_btn_back);
        binding.topLayer.flashButton.setVisibility(View.GONE);
        flashWord().setVisibility(View.GONE);

        binding.bottomLayer.albumButton.setVisibility(View.GONE);
        albumWord().setVisibility(View.GONE);

        binding.bottomLayer.historyButton.setVisibility(View.GONE);
        historyWord().setVisibility(View.GONE);
        binding.bottomLayer.shutterButton.setVisibility(View.GONE);
        shutterWord().setVisibility(View.GONE);

        binding.loadingView.setVisibility(View.GONE);
    }

    private void showSearchingScene() {
        // The mask stops taking touches while a search runs. Search results are acted on only
        // while this scene is current.
        viewModel.setRecognitionMode(Scene.SCENE_SEARCHING);
        binding.maskLayer.hintLayout.setVisibility(View.GONE);
        binding.maskLayer.maskView.setTouchable(false);

        binding.loadingView.setVisibility(View.VISIBLE);
    }

    private void recognizeBitmap(@NonNull Bitmap bitmap) {
        // FIT_CENTER keeps the aspect ratio. The preview bitmap is later taken from this displayed
        // view by captureView, not from the decoded bitmap itself.
        binding.capturedImgShownView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        binding.capturedImgShownView.setImageBitmap(bitmap);
        binding.capturedImgShownView.setVisibility(View.VISIBLE);

        // The flash is turned off but its tag stays, and the camera is released so the still
        // replaces the live feed.
        turnOffFlashIfOn();
        viewModel.releaseCamera();

        // The scene switch and the capture run 500 ms later through a Handler on the current
        // looper, after the new image has been set on the view.
        new Handler().postDelayed(() -> {
            showRecognizingScene();

            Bitmap previewBitmap = OcrImageUtils.INSTANCE.captureView(binding.capturedImgShownView);
            viewModel.setPreviewBitmap(previewBitmap);
            viewModel.recognizeAsync();
        }, 500);
    }

    private void showScratchResult() {
        // The mask's top and bottom offsets are set from the heights of its top and bottom bars
        // before the scratched areas are read.
        binding.maskLayer.maskView.setTopOffset(binding.maskLayer.maskLayerTopView.getHeight());
        binding.maskLayer.maskView.setBottomOffset(binding.maskLayer.maskLayerBottomView.getHeight());

        List<RectF> maskAreas = binding.maskLayer.maskView.getMaskArea();
        // With no scratched area, the scene returns to recognition so the user can try again.
        if (maskAreas.size() > 0) {
            showSearchingScene();

            // Scale the scratched area from the view to the bitmap size.
            Bitmap bitmap = viewModel.getPreviewBitmap();
            // Maps view coordinates to bitmap pixels. For example, a 1080×1920 bitmap in a 540×960
            // view gives scaleX = 1080 / 540 = 2.0 and scaleY = 1920 / 960 = 2.0. Only the first
            // scratched area is sent.
            float scaleX = (float) bitmap.getWidth() / binding.capturedImgShownView.getWidth();
            float scaleY = (float) bitmap.getHeight() / binding.capturedImgShownView.getHeight();

            RectF rawArea = maskAreas.get(0);
            viewModel.processScratchArea(rawArea, scaleX, scaleY);
        } else {
            showRecognitionScene();
        }
    }

    private void showEditorLayer() {
        // A new popup is created on each call and kept in editorLayerPopup for closeEditorLayer.
        editorLayerPopup = new EditorLayerPopupFragment();
        editorLayerPopup.show(getSupportFragmentManager(), TAG_EDITOR_LAYER);

        Fragment resultFragment = getSupportFragmentManager().findFragmentById(R.id.melveza_search_result_layer);
        // The result fragment is removed, not hidden, so the next showSearchResult adds a fresh
        // one.
        if (resultFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(resultFragment);
            ft.commit();
        }
    }

    private void showSearchResult(boolean success) {
        // The mask is cleared and touchable again, so a new scratch can be made over the still
        // while the result is up.
        viewModel.setRecognitionMode(Scene.SCENE_SEARCH_RESULT);
        binding.maskLayer.maskView.clearPaths();
        binding.maskLayer.maskView.setTouchable(true);

        binding.topLayer.serviceSelectorLayer.setVisibility(View.GONE);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // A new fragment is added on every call, carrying the success flag under "IS_SUCCESS_KEY",
        // and it slides in from the bottom with no exit animation.
        Fragment f = new SearchResultFragment();
        Bundle data = new Bundle();
        data.putBoolean("IS_SUCCESS_KEY", success);
        f.setArguments(data);

        ft.setCustomAnimations(R.anim.search_result_bottom_in, 0);
        ft.add(R.id.melveza_search_result_layer, f);
        ft.commit();

        binding.loadingView.setVisibility(View.GONE);
    }

    private void hideSearchResult() {
        // Releases the camera on every call, even when no result fragment exists.
        viewModel.releaseCamera();

        Fragment f = getSupportFragmentManager().findFragmentById(R.id.melveza_search_result_layer);
        if (f != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Hidden rather than removed, with the bottom slide-out animation.
            ft.setCustomAnimations(0, R.anim.search_result_bottom_out);
            ft.hide(f);
            ft.commit();
        }
    }

    private void closeEditorLayer() {
        // Dismisses only a popup that has been created and is visible; otherwise nothing happens.
        if (editorLayerPopup != null && editorLayerPopup.isVisible()) {
            editorLayerPopup.dismiss();
        }
    }

    public void onMelveZaFlashBtnClick(View anchorView) {
        binding.dictSelectorHintLayer.getRoot().setVisibility(View.GONE);
        binding.quickScanButton.setVisibility(View.GONE);

        Object imageTag = binding.topLayer.flashButton.getTag();
        // A non-zero tag (flash on) turns the flash off in any scene. A null or 0 tag turns it on
        // only in preview.
        if (imageTag != null && !imageTag.equals(0)) {
            resetFlashButton();
            AceSender.sendClick("ocr3.flashoff");
        } else {
            if (viewModel.getRecognitionMode() == Scene.SCENE_PREVIEW) {
                enableFlashButton();
                AceSender.sendClick("ocr3.flashon");
            }
        }
    }

    public void onMelveZaCloseBtnClick(View anchorView) {
        // Only the log key depends on the scene; every scene closes the screen with the same
        // slide-out.
        Scene scene = viewModel.getRecognitionMode();

        if (scene == Scene.SCENE_PREVIEW) {
            AceSender.sendClick("ocr3.close1");
        } else if (scene == Scene.SCENE_RECOGNITION) {
            AceSender.sendClick("ocr3.close3");
        } else if (scene == Scene.SCENE_RECOGNIZING) {
            AceSender.sendClick("ocr3.close2");
        } else if (scene == Scene.SCENE_SEARCH_RESULT) {
            AceSender.sendClick("ocr3.close5");
        } else if (scene == Scene.SCENE_SEARCHING) {
            AceSender.sendClick("ocr3.close4");
        }

        finish();
        overridePendingTransition(0, R.anim.melveza_bottom_out);
    }

    public void onMelveZaTopLeftBtnClick(View anchorView) {
        // In preview the button opens the user guide. In other scenes it takes the same one-stage
        // back steps and log keys as the back key, without the history-layer check.
        Scene scene = viewModel.getRecognitionMode();

        if (scene == Scene.SCENE_PREVIEW) {
            binding.dictSelectorHintLayer.getRoot().setVisibility(View.GONE);
            binding.quickScanButton.setVisibility(View.GONE);
    
            UserGuidePlayerFragment popup = new UserGuidePlayerFragment();
            popup.show(getSupportFragmentManager(), TAG_USER_GUIDE);

            AceSender.sendClick("ocr3.info");
        } else if (scene == Scene.SCENE_RECOGNITION) {
            hideSearchResult();
            showPreviewScene();

            AceSender.sendClick("ocr3.back2");
        } else if (scene == Scene.SCENE_RECOGNIZING) {
            showPreviewScene();

            AceSender.sendClick("ocr3.back1");
        } else if (scene == Scene.SCENE_SEARCH_RESULT) {
            hideSearchResult();
            showRecognitionScene();

            AceSender.sendClick("ocr3.back4");
        } else if (scene == Scene.SCENE_SEARCHING) {
            showRecognitionScene();

            AceSender.sendClick("ocr3.back3");
        }
    }

    public void onUserGuideLayerCloseBtnClick(View anchorView) {
        // Finds the guide popup by its tag; nothing happens if it is not showing.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_USER_GUIDE);
        if (fragment != null) {
            ((UserGuidePlayerFragment) fragment).dismiss();
        }
    }


    public void onMelveZaAlbumBtnClick(View anchorView) {
        binding.dictSelectorHintLayer.getRoot().setVisibility(View.GONE);
        binding.quickScanButton.setVisibility(View.GONE);

        // Without read permission on M and later, a tap only requests it, and the user has to tap
        // again after granting. With permission, the flash is reset to off before the picker
        // opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
        } else {
            resetFlashButton();
            openGallery();

            AceSender.sendClick("ocr3.album");
        }
    }

    public void onMelveZaHistoryBtnClick(View anchorView) {
        // Each tap adds a new HistoryFragment to the back stack; the flash is reset to off first.
        resetFlashButton();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        Fragment f = new HistoryFragment();
        ft.add(R.id.melveza_history_layer, f);
        ft.addToBackStack(null);
        ft.commit();

        AceSender.sendClick("ocr3.history");
    }

    public void onMelveZaShutterBtnClick(View anchorView) {
        binding.dictSelectorHintLayer.getRoot().setVisibility(View.GONE);
        binding.quickScanButton.setVisibility(View.GONE);

        // 1. 拍摄动画.
        ObjectAnimator anim = ObjectAnimator.ofFloat(binding.shutterMask, "alpha", 0, 0.2F, 0);
        // The shutter mask flashes from transparent to 0.2 alpha and back over 500 ms.
        anim.setDuration(500);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Recognition starts only when the flash animation ends. By then, the code below
                // has already captured the frame into the view model.
                showRecognizingScene();
                viewModel.recognizeAsync();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        anim.start();

        // 2. 拍摄图片.
        turnOffFlashIfOn();
        // Released after the flash is turned off; the frame is then read from the preview view.
        viewModel.releaseCamera();
        viewModel.setPreviewBitmap(binding.mainPreview.getBitmap());

        // 3. 显示预览.
        binding.capturedImgShownView.setScaleType(ImageView.ScaleType.FIT_XY);
        // FIT_XY stretches the captured frame over the whole view.
        binding.capturedImgShownView.setImageBitmap(viewModel.getPreviewBitmap());
        binding.capturedImgShownView.setVisibility(View.VISIBLE);

        AceSender.sendClick("ocr3.capture");
    }

    public void onEditorCloseBtnClick(View anchorView) {
        // Closes the whole screen from the editor, not just the editor popup.
        AceSender.sendClick("ocr3.close6");

        closeEditorLayer();
        finish();
        overridePendingTransition(R.anim.melveza_start_activity_alpha_in, R.anim.melveza_bottom_out);
    }

    public void onEditorLeftBtnClick(View anchorView) {
        // Dismisses the editor and any result, returning to scratching on the same still.
        closeEditorLayer();
        hideSearchResult();
        showRecognitionScene();
        AceSender.sendClick("ocr3.back5");
    }

    public void onSearchResultRecognizedTextClick(View anchorView) {
        // The result fragment is removed by showEditorLayer when the editor opens.
        viewModel.releaseCamera();
        showEditorLayer();
        AceSender.sendClick("ocr3.edit");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEvent event) {
        // On Lollipop and later the task is also removed from recents.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuickScanEvent event) {
        // Ignored outside preview. The thumbnail loads from the image URI on Q and later, or the
        // file path before, with disk and memory caching off.
        if (viewModel.getRecognitionMode() == Scene.SCENE_PREVIEW) {
            RecentImage data = event.getData();
            RequestBuilder<Drawable> requestBuilder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    ? Glide.with(getApplicationContext()).load(data.getImageUri())
                    : Glide.with(getApplicationContext()).load(data.getImagePath());
            // Corner radius of 8 dp converted to pixels for RoundedCorners.
            int radius = BaseUtil.INSTANCE.dpToPx(getApplicationContext(), 8.0F);
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .transform(new CenterCrop(), new RoundedCorners(radius))
                    .into(binding.quickScanImage);
            binding.quickScanButton.setVisibility(View.VISIBLE);
            // Tapping decodes the recent image the same way as a gallery pick. A failed decode
            // returns to preview; otherwise recognizeBitmap runs the usual delayed capture and
            // recognition.
            binding.quickScanButton.setOnClickListener(view -> {
                binding.quickScanButton.setVisibility(View.GONE);
                showRecognizingScene();
                Bitmap bitmap;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try (ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(data.getImageUri(), "r")) {
                        if (parcelFileDescriptor != null) {
                            bitmap = OcrImageUtils.INSTANCE.decodeRotatedBitmap(this, parcelFileDescriptor.getFileDescriptor());
                        } else {
                            bitmap = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        bitmap = null;
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(data.getImagePath());
                }
                if (bitmap != null) {
                    recognizeBitmap(bitmap);
                } else {
                    showPreviewScene();
                }
                AceSender.sendClick("ocr3.quick");
            });
            // The button hides itself 10 s after the event, whether or not it was tapped.
            new Handler().postDelayed(() -> binding.quickScanButton.setVisibility(View.GONE), 10000L);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LinkEvent event) {
        // The log key appends the current service code.
        openDictPage(event.getLink());
        AceSender.sendClick("ocr3entry." + viewModel.getCurrentServiceCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReportEvent event) {
        AceSender.sendClick("ocr3.report");
        // Opens the fixed report page in the in-app mini browser.
        Intent intent = new Intent(this, MiniWebBrowser.class);
        intent.setData(Uri.parse("https://help.example/support/contents/dictionary/report"));
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecognitionEvent event) {
        // Ignored unless recognizing, so a result that arrives after the user backed out is
        // dropped. SUCCESS moves on to scratching; NO_RESULT and failures show a toast and return
        // to preview.
        if (viewModel.getRecognitionMode() == Scene.SCENE_RECOGNIZING) {
            if (event.getStatus() == RecognitionEvent.Status.SUCCESS) {
                showRecognitionScene();
            } else if (event.getStatus() == RecognitionEvent.Status.NO_RESULT) {
                OcrHelper.INSTANCE.showToast(this, getResources().getString(R.string.melveza_no_scratch_result_hint));
                showPreviewScene();
            } else {
                // A network type of 0 selects the network-error message; any other value gets the
                // generic failure message.
                if (BaseUtil.INSTANCE.getNetworkType(this) == 0) {
                    OcrHelper.INSTANCE.showToast(this, getResources().getString(R.string.melveza_network_error_hint));
                } else {
                    OcrHelper.INSTANCE.showToast(this, getResources().getString(R.string.melveza_recognize_fail_hint));
                }
                showPreviewScene();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultEvent event) {
        // Scratch finish moves to search, and fetch failure returns to scratching with a toast.
        // Search outcomes are acted on only while searching, so one that arrives after backing out
        // is dropped.
        switch (event.getResultType()) {
            case RESULT_SCRATCH_FINISH:
                showScratchResult();
                AceSender.sendClick("ocr3.scrub");
                break;
            case RESULT_FETCH_FAILURE:
                OcrHelper.INSTANCE.showToast(this, getResources().getString(R.string.melveza_no_scratch_result_hint));
                showRecognitionScene();
                break;
            case RESULT_SEARCH_SUCCESS:
                if (viewModel.getRecognitionMode() == Scene.SCENE_SEARCHING) {
                    showSearchResult(true);
                }
                break;
            case RESULT_SEARCH_FAILURE:
                if (viewModel.getRecognitionMode() == Scene.SCENE_SEARCHING) {
                    showSearchResult(false);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HistoryPickEvent event) {
        // Hides the history layer, then shows the stored image decoded by name. Recognition uses
        // recognizeFromHistory instead of recognizeAsync, and it starts immediately with no 500 ms
        // delay.
        Fragment historyFragment = getSupportFragmentManager().findFragmentById(R.id.melveza_history_layer);
        if (historyFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(historyFragment);
            ft.commit();
        }
        String name = event.getName();
        Bitmap bitmap = BitmapFactory.decodeFile(ImageStorage.INSTANCE.getImageFile(getApplicationContext(), name).getAbsolutePath());
        turnOffFlashIfOn();
        viewModel.setPreviewBitmap(bitmap);
        viewModel.releaseCamera();
        viewModel.recognizeFromHistory(name);
        binding.capturedImgShownView.setScaleType(ImageView.ScaleType.FIT_XY);
        binding.capturedImgShownView.setImageBitmap(bitmap);
        binding.capturedImgShownView.setVisibility(View.VISIBLE);
        showRecognizingScene();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StoredImageClearEvent event) {
        // Opens a new history layer starting in manage mode, pushed onto the back stack like a
        // normal history tap.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment f = new HistoryFragment();
        Bundle data = new Bundle();
        data.putBoolean("start_with_manage_mode", true);
        f.setArguments(data);
        ft.add(R.id.melveza_history_layer, f);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EditorLayerEvent event) {
        // Only DISMISS is handled; it returns to scratching, and hideSearchResult also releases
        // the camera.
        if (event.getAction() == EditorLayerEvent.Action.DISMISS) {
            hideSearchResult();
            showRecognitionScene();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DictSelectorEvent event) {
        // Acts only on the first-launch selector, through dictSelectorPending; the recent-image
        // button is hidden so it does not cover the hint.
        if (event.getAction() == DictSelectorEvent.Action.DISMISS && dictSelectorPending) {
            binding.dictSelectorHintLayer.getRoot().setVisibility(View.VISIBLE);
            binding.quickScanButton.setVisibility(View.GONE);
            dictSelectorPending = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DictServiceSelectedEvent event) {
        // The title and service code change immediately. The popup is looked up by tag and
        // dismissed 200 ms later, and nothing happens if it is already gone.
        new Handler().postDelayed(() -> {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_DICT_SELECTOR);
            if (fragment != null) {
                ((DictServiceSelectorPopupFragment) fragment).dismiss();
            }
        }, 200L);
        binding.topLayer.serviceText.setText(event.getTitle());
        viewModel.setCurrentServiceCode(event.getCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchResultLayerEvent event) {
        switch (event.getAction()) {
            // The fragment is shown first, then hideSearchResult hides it again with the slide-out
            // animation, and the screen returns to scratching.
            case DISMISS: {
                Fragment resultFragment = getSupportFragmentManager().findFragmentById(R.id.melveza_search_result_layer);
                if (resultFragment != null) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.show(resultFragment);
                    ft.commit();
                }
                hideSearchResult();
                showRecognitionScene();
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchTextEvent event) {
        // The log key carries the current service code; an empty search URL means searchText opens
        // nothing.
        AceSender.sendClick("ocr3serall." + viewModel.getCurrentServiceCode());
        searchText(event.getSearchContent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TtsPlayEvent event) {
        // Only START is handled; other actions are ignored here.
        if (event.getAction() == TtsPlayEvent.Action.START) {
            viewModel.playWithUrl(event.getText());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayerEvent event) {
        // Completion and error both end playback, so the result's sound icon goes back to off.
        Fragment resultFragment = getSupportFragmentManager().findFragmentById(R.id.melveza_search_result_layer);
        // Acts only while a result fragment exists and has a view; its list adapter is cast to
        // SearchResultAdapter.
        if (resultFragment != null && resultFragment.getView() != null) {
            RecyclerView list = resultFragment.getView().findViewById(R.id.search_result_content_rv);
            ((SearchResultAdapter) list.getAdapter()).clearSelection();
        }
    }

    /**
     * Stages of the screen, held as the view model's recognition mode. The flow runs preview,
     * recognizing, recognition (scratching), searching, search result, and back steps go searching
     * or result to recognition, and recognizing or recognition to preview.
     */
    public enum Scene {
        SCENE_PREVIEW,
        SCENE_RECOGNIZING,
        SCENE_RECOGNITION,
        SCENE_SEARCHING,
        SCENE_SEARCH_RESULT
    }
}
