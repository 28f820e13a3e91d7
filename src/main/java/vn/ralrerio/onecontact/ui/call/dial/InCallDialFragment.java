/*
 * Shows a dial pad during a call and passes key presses to a DialPresenter. The DialView methods
 * implemented here edit the number field, send DTMF, close the pad or request a transfer, and
 * report results to a CallEventListener. That listener comes from the host activity or from
 * setListener. currentText mirrors etPhone and is the base for every edit. onViewCreated builds
 * the presenter, tone generator and views in that order. onDestroyView releases the tone
 * generator, and onDestroy clears the animation caches and detaches the presenter. onShown and
 * onClosed animate the rows in and out, caching each row's animation by its index.
 */
package vn.ralrerio.onecontact.ui.call.dial;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.autofit.et.lib.AutoFitEditText;
import com.autofit.et.lib.AutoFitEditTextUtil;

import java.util.List;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.BaseFragment;
import vn.ralrerio.onecontact.data.CallEventListener;
import vn.ralrerio.onecontact.ui.view.ClickableImageView;
import vn.ralrerio.onecontact.ui.view.DialButton;
import vn.ralrerio.onecontact.util.ImageUtil;
import vn.ralrerio.onecontact.util.Logger;
import vn.ralrerio.onecontact.util.ViewUtil;

/**
 * In-call dial pad. The transferMode flag decides whether a key is only typed, or also plays a
 * local tone and goes out as DTMF.
 */
public class InCallDialFragment extends BaseFragment implements DialPresenter.DialView
{
    private static final String TAG = "InCallDialFragment";
    @BindView(R.id.btn_0)
    DialButton btn0;
    @BindView(R.id.btn_1)
    DialButton btn1;
    @BindView(R.id.btn_2)
    DialButton btn2;
    @BindView(R.id.btn_3)
    DialButton btn3;
    @BindView(R.id.btn_4)
    DialButton btn4;
    @BindView(R.id.btn_5)
    DialButton btn5;
    @BindView(R.id.btn_6)
    DialButton btn6;
    @BindView(R.id.btn_7)
    DialButton btn7;
    @BindView(R.id.btn_8)
    DialButton btn8;
    @BindView(R.id.btn_9)
    DialButton btn9;
    @BindView(R.id.btn_clear)
    ImageButton btnClear;
    @BindView(R.id.btnHideDial)
    ClickableImageView btnHideDial;
    @BindView(R.id.btn_thang)
    DialButton btnSharp;
    @BindView(R.id.btn_sao)
    DialButton btnStar;
    @BindView(R.id.et_phone)
    AutoFitEditText etPhone;
    /**
     * The four key rows come first and the hide button last. onShown and onClosed rely on this
     * order: the last entry scales and the others slide.
     */
    @BindViews({R.id.row1, R.id.row2, R.id.row3, R.id.row4, R.id.btnHideDial})
    List<View> mRows;
    @BindView(R.id.v_number)
    LinearLayout vNumberLayout;
    @BindView(R.id.rlPhoneInput)
    RelativeLayout vRlPhone;
    /**
     * May stay null when the host does not implement CallEventListener and setListener is never
     * called, so every use checks it.
     */
    private CallEventListener callListener;
    /**
     * False by default. closeDial, sendDtmf and requestTransfer each reset it, so transfer mode
     * lasts only until one of those runs.
     */
    private boolean transferMode;
    private String pendingNumber;
    private DialPresenter presenter;
    /**
     * The field text captured on the last hide-button press.
     */
    private String phoneText;
    /**
     * Kept equal to etPhone's text by the text watcher. deleteDigit and appendText build the new
     * text from this field, not from the widget.
     */
    private String currentText;
    private ToneGenerator toneGenerator;
    /**
     * Both maps are keyed by row index in mRows. An animation is built on the first show or close
     * and reused after that.
     */
    private ArrayMap<Integer, Animation> showAnimations;
    private ArrayMap<Integer, Animation> hideAnimations;
    
    public InCallDialFragment() {
        this.transferMode = false;
        this.pendingNumber = "";
        this.phoneText = "";
        this.currentText = "";
        this.showAnimations = new ArrayMap<Integer, Animation>();
        this.hideAnimations = new ArrayMap<Integer, Animation>();
    }
    
    private void setupViews() {
        ViewUtil.INSTANCE.elevate(this.btnHideDial, 40.0f);
        ViewUtil.INSTANCE.setupAutoFitEditText(this.etPhone);
        // The field's parent is passed as the container that AutoFitEditTextUtil normalizes
        // against.
        AutoFitEditTextUtil.setNormalization(this.getActivity(), (View)this.etPhone.getParent(), this.etPhone);
        this.etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(final Editable editable) {
                final String currentText = editable.toString();
                // The clear button shows only when the text has non-blank content. currentText
                // mirrors the field because deleteDigit and appendText edit from it.
                InCallDialFragment.this.btnClear.setVisibility((currentText.trim().length() <= 0) ? View.GONE : View.VISIBLE);
                InCallDialFragment.this.currentText = currentText;
            }
            
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
            }
            
            @Override
            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
            }
        });
        // The hide button is handled through its own listener, not through the @OnClick handler
        // below.
        this.btnHideDial.setListener(view -> this.onHideClick(view));
    }
    
    /**
     * Both maps are nulled, so onShown and onClosed must not run after this. It is called only
     * from the teardown in onDestroy().
     */
    private void clearAnimations() {
        this.showAnimations.clear();
        this.showAnimations = null;
        this.hideAnimations.clear();
        this.hideAnimations = null;
    }
    
    private void setupPresenter() {
        (this.presenter = new DialPresenter()).initialize(this);
    }
    
    private void setupToneGenerator() {
        // The tone volume is the ring volume times 14. For example, ring volume 5 gives 70.
        final AudioManager audioManager = (AudioManager)this.getActivity().getSystemService(Context.AUDIO_SERVICE);
        // ToneGenerator takes a volume from 0 to 100. The tone is played on the music stream
        // although its level follows the ring stream.
        this.toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_RING) * 14);
    }
    
    private void onHideClick(final View view) {
        // The text is captured before either branch. transferMode decides between requestTransfer
        // and closeDial.
        this.phoneText = this.etPhone.getText().toString();
        if (this.transferMode) {
            this.presenter.requestTransfer(this.phoneText);
        }
        else {
            this.presenter.closeDial();
        }
    }
    
    private void onDigitPressed(final String digit) {
        // Outside transfer mode, a key plays a tone and the digit goes to the presenter as DTMF.
        // In transfer mode, the digit is only typed.
        if (!this.transferMode) {
            this.playTone(digit);
            this.presenter.appendDigit(digit);
            this.presenter.sendDtmf(digit);
        }
        else {
            this.presenter.appendDigit(digit);
        }
    }
    
    // Plays the DTMF tone of the pressed key
    private void playTone(final String digit) {
        // After onDestroyView the generator is null, so key presses then make no sound.
        if (this.toneGenerator != null) {
            // Stopping first means a fast second press cuts off the previous 100 ms tone instead
            // of overlapping it.
            this.toneGenerator.stopTone();
            switch (digit) {
                case "1": {
                    this.toneGenerator.startTone(ToneGenerator.TONE_DTMF_1, 100);
                    break;
                }
                case "*": {
                    // "*" maps to TONE_DTMF_S and "#" maps to TONE_DTMF_P, the star and pound
                    // tones.
                    this.toneGenerator.startTone(ToneGenerator.TONE_DTMF_S, 100);
                    break;
                }
                case "2": {
                    this.toneGenerator.startTone(ToneGenerator.TONE_DTMF_2, 100);
                    break;
                }
                case "#": {
                    this.toneGenerator.startTone(ToneGenerator.TONE_DTMF_P, 100);
                    break;
                }
                case "3": {
                    this.toneGenerator.startTone(ToneGenerator.TONE_DTMF_3, 100);
                    break;
                }
                case "4": {
                    this.toneGenerator.startTone(ToneGenerator.TONE_DTMF_4, 100);
                    break;
                }
                case "5": {
                    this.toneGenerator.startTone(ToneGenerator.TONE_DTMF_5, 100);
                    break;
                }
                case "6": {
                    this.toneGenerator.startTone(ToneGenerator.TONE_DTMF_6, 100);
                    break;
                }
                case "7": {
                    this.toneGenerator.startTone(ToneGenerator.TONE_DTMF_7, 100);
                    break;
                }
                case "8": {
                    this.toneGenerator.startTone(ToneGenerator.TONE_DTMF_8, 100);
                    break;
                }
                case "9": {
                    this.toneGenerator.startTone(ToneGenerator.TONE_DTMF_9, 100);
                    break;
                }
                case "0": {
                    this.toneGenerator.startTone(ToneGenerator.TONE_DTMF_0, 100);
                    break;
                }
                default: {
                    // Any other string plays nothing, though the previous tone has already been
                    // stopped.
                    break;
                }
            }
        }
    }
    
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // A host that implements CallEventListener becomes the listener. setListener can
        // replace it or supply one when the host does not.
        if (context instanceof CallEventListener) {
            // Must be set before a key press or close to be used.
            this.callListener = (CallEventListener)context;
        }
    }
    
    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The presenter is built before the views, so it exists before the first click.
        this.setupPresenter();
        this.setupToneGenerator();
        this.setupViews();
    }
    
    public void setListener(final CallEventListener callListener) {
        this.callListener = callListener;
    }
    
    public void setTransferMode(final boolean transferMode) {
        this.transferMode = transferMode;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.frg_incall_dialg;
    }
    
    @Override
    public void deleteDigit() {
        // Deletes the character before the cursor. For example, "0912" with the cursor at 2
        // becomes "012" with the cursor at 1. This branch hides the clear button with INVISIBLE,
        // while the text watcher uses GONE.
        final int selectionStart = this.etPhone.getSelectionStart();
        // A cursor at 0, or -1 when the field has no selection, deletes nothing.
        if (selectionStart > 0) {
            this.currentText = new StringBuilder(this.currentText).deleteCharAt(selectionStart - 1).toString();
            // setText fires the text watcher, which stores the same string back into currentText
            // and sets the clear button's visibility.
            this.etPhone.setText(this.currentText);
            // The cursor moves back by one, onto the place where the removed character stood.
            this.etPhone.setSelection(selectionStart - 1);
            if (this.currentText.length() == 0) {
                this.btnClear.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    @Override
    public void closeDial() {
        // Clears transferMode before telling the listener the dial pad closed.
        this.transferMode = false;
        if (this.callListener != null) {
            this.callListener.onDialClosed();
        }
    }
    
    public void onShown() {
        // Each entry starts 100 ms after the one before it. Rows 0 to 3 start at 0, 100, 200 and
        // 300 ms, and the hide button at 400 ms.
        for (int i = 0; i < this.mRows.size(); ++i) {
            final View view = this.mRows.get(i);
            Animation animation = this.showAnimations.get(i);
            if (animation == null) {
                if (i != this.mRows.size() - 1) {
                    // Each key row slides up from 200 dp below its place to its final position.
                    animation = new TranslateAnimation(0.0f, 0.0f, ImageUtil.dpToPx(this.getContext(), 200.0f), 0.0f);
                    animation.setInterpolator(new AccelerateDecelerateInterpolator());
                }
                else {
                    // Pivots at 0.5 and 0.5 of the row itself: its centre.
                    animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setInterpolator(new AccelerateDecelerateInterpolator());
                }
                animation.setDuration(250L);
                animation.setStartOffset(i * 100);
                // The cached animation is reused on later shows, so its duration and offset are
                // set only once.
                this.showAnimations.put(i, animation);
            }
            view.startAnimation(animation);
        }
    }
    
    public void onClosed() {
        // n is the last index: 4 with the four rows and the hide button.
        final int n = this.mRows.size() - 1;
        int i = n;
        while (i >= 0) {
            final View view = this.mRows.get(i);
            Animation animation = this.hideAnimations.get(i);
            if (animation == null) {
                // The hide button goes first: it shrinks to its centre in 125 ms with no delay.
                if (i == n) {
                    animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setInterpolator(new AccelerateDecelerateInterpolator());
                    animation.setDuration(125L);
                    animation.setStartOffset(0L);
                }
                else {
                    // The key rows slide down by 200 dp, the reverse of how onShown brings them
                    // in.
                    animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, ImageUtil.dpToPx(this.getContext(), 200.0f));
                    animation.setInterpolator(new AccelerateDecelerateInterpolator());
                    animation.setDuration(250L);
                    // Rows close in reverse index order. With n = 4, row 3 starts at 100 ms and
                    // row 0 at 400 ms.
                    animation.setStartOffset((n - i) * 100);
                }
                this.hideAnimations.put(i, animation);
            }
            view.startAnimation(animation);
            --i;
        }
    }
    
    @Override
    public void appendText(final String text) {
        // A cursor of -1 takes the append branch, and setSelection then moves it to 0.
        final int selectionStart = this.etPhone.getSelectionStart();
        // Inserts at the cursor when it is before the end of the text. A cursor at the end
        // appends instead. For example, "123" with the cursor at 1 plus "9" gives "1923" with the
        // cursor at 2.
        if (selectionStart >= 0 && selectionStart < this.currentText.length()) {
            // For example, with "123" and the cursor at 3 (the end), "4" takes the else branch and
            // gives "1234" with the cursor at 4.
            this.currentText = this.currentText.substring(0, selectionStart) + text + this.currentText.substring(selectionStart);
        }
        else {
            this.currentText += text;
        }
        // setText fires the text watcher, which copies the new text into currentText and shows the
        // clear button.
        this.etPhone.setText(this.currentText);
        // The cursor always moves by one, which matches the new position only when text is a
        // single character.
        this.etPhone.setSelection(selectionStart + 1);
    }
    
    @Override
    public void sendDtmf(final String digits) {
        // Logs the string, clears transferMode and forwards the string to the listener. It does
        // not write into etPhone.
        Logger.logInternal(InCallDialFragment.TAG, "dtfm:" + digits);
        // The mode is cleared even when no listener is set.
        this.transferMode = false;
        if (this.callListener != null) {
            this.callListener.onDtmfRequested(digits);
        }
    }
    
    @OnClick({R.id.btn_clear, R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6,
            R.id.btn_7, R.id.btn_8, R.id.btn_9, R.id.btn_sao, R.id.btn_thang, R.id.btnDismiss})
    public void click(final View view) {
        // Unknown ids are ignored. btn_clear deletes a digit, and btnDismiss closes the pad.
        switch (view.getId()) {
            default: {
                break;
            }
            case R.id.btn_clear: {
                // The presenter decides whether to delete; deleteDigit above does the edit at the
                // cursor.
                this.presenter.deleteDigit();
                break;
            }
            case R.id.btn_0: {
                this.onDigitPressed("0");
                break;
            }
            case R.id.btn_1: {
                this.onDigitPressed("1");
                break;
            }
            case R.id.btn_2: {
                this.onDigitPressed("2");
                break;
            }
            case R.id.btn_3: {
                this.onDigitPressed("3");
                break;
            }
            case R.id.btn_4: {
                this.onDigitPressed("4");
                break;
            }
            case R.id.btn_5: {
                this.onDigitPressed("5");
                break;
            }
            case R.id.btn_6: {
                this.onDigitPressed("6");
                break;
            }
            case R.id.btn_7: {
                this.onDigitPressed("7");
                break;
            }
            case R.id.btn_8: {
                this.onDigitPressed("8");
                break;
            }
            case R.id.btn_9: {
                this.onDigitPressed("9");
                break;
            }
            case R.id.btn_thang: {
                // btn_thang sends "#" and btn_sao sends "*", through the same path as the digit
                // keys.
                this.onDigitPressed("#");
                break;
            }
            case R.id.btn_sao: {
                this.onDigitPressed("*");
                break;
            }
            case R.id.btnDismiss: {
                // The dismiss button always closes, unlike the hide button, which requests a
                // transfer when transferMode is set.
                this.presenter.closeDial();
                break;
            }
        }
    }
    
    @Override
    public void requestTransfer(final String phone) {
        // Clears transferMode and hands the number to the listener, which transfers the call to it.
        this.transferMode = false;
        if (this.callListener != null) {
            this.callListener.onTransferRequested(phone);
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each new view makes its own tone generator in onViewCreated.
        this.toneGenerator.release();
        this.toneGenerator = null;
    }
    
    @Override
    public void onDestroy() {
        // Both animation maps are nulled here, so onShown and onClosed must not be called after
        // this point. The presenter is detached after the superclass teardown.
        this.clearAnimations();
        super.onDestroy();
        this.presenter.detach();
    }
    }
