/*
 * Toolbar made of a title, a right-hand icon button and a back button, inflated into a constraint
 * layout. Every constructor inflates and binds, then applies the toolbarIcon, toolbarTitle,
 * toolbarBackVisible and toolbarIconVisible attributes through the same public setters that
 * callers use later. Clicks on either button reach onClick through the binding and go on to a
 * single IconClickListener, which may be unset.
 */
package vn.ralrerio.onecontact.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import vn.ralrerio.onecontact.R;

public class HomeToolbarView extends ConstraintLayout {

    @BindView(R.id.title)
    TextView vTitle;

    @BindView(R.id.btnIcon)
    ImageView vBtnIcon;

    @BindView(R.id.btnBack)
    ImageView vBtnBack;


    /**
     * Single listener: setIconClickListener replaces any earlier one, and passing null silences
     * both buttons.
     */
    private IconClickListener iconListener;
    /**
     * These record the last setter call and both start false. Until a setter runs, the buttons
     * keep the visibility set by the inflated layout.
     */
    private boolean iconVisible;
    private boolean backVisible;

    public HomeToolbarView(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public HomeToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public HomeToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);

    }

    /**
     * Every constructor inflates and binds here; the context-only one has no attributes to apply.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        View view = View.inflate(context, R.layout.layout_home_toolbar,
                this);
        // Binding has to follow inflation and come before the attribute loop, because the setters
        // below write to the bound views.
        ButterKnife.bind(this, view);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeToolbarView);
        // Only attributes set in the layout are visited, so absent ones leave the inflated
        // defaults.
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int index = typedArray.getIndex(i);
            switch (index) {
                case R.styleable.HomeToolbarView_toolbarIcon:
                    // getIndex(i) here yields the same value as index above. Each setter acts on
                    // its own view, so the order in which the typed array reports attributes does
                    // not matter.
                    setIcon(typedArray.getDrawable(typedArray.getIndex(i)));
                    break;
                case R.styleable.HomeToolbarView_toolbarTitle:
                    setTitle(typedArray.getString(typedArray.getIndex(i)));
                    break;
                case R.styleable.HomeToolbarView_toolbarBackVisible:
                    setBackVisible(typedArray.getBoolean(typedArray.getIndex(i), false));
                    break;
                case R.styleable.HomeToolbarView_toolbarIconVisible:
                    setIconVisible(typedArray.getBoolean(typedArray.getIndex(i), false));
                    break;
            }
        }
        typedArray.recycle();
    }

    public void setBackVisible(boolean backVisible) {
        this.backVisible = backVisible;
        // A hidden back button uses GONE and so frees its space in the layout, whereas the icon
        // below uses INVISIBLE and keeps its slot.
        vBtnBack.setVisibility(this.backVisible ? VISIBLE : GONE);
    }

    public void setIconVisible(boolean iconVisible) {
        this.iconVisible = iconVisible;
        vBtnIcon.setVisibility(!this.iconVisible ? INVISIBLE : VISIBLE);
    }

    /**
     * Returns the live bound ImageView, so changes a caller makes show on the toolbar.
     */
    public View getRightIcon() {
        return vBtnIcon;
    }

    @OnClick({R.id.btnIcon, R.id.btnBack})
    public void onClick(View v) {
        // Dispatches by view id; with no listener set, the click is dropped.
        switch (v.getId()) {
            case R.id.btnIcon:
                if (iconListener != null)
                    iconListener.onIconClick(v);
                break;
            case R.id.btnBack:
                if (iconListener != null)
                    iconListener.onBackClick(v);
                break;

        }
    }

    public void setCustomBackIcon(int resId) {
        setCustomBackIcon(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setCustomBackIcon(Drawable drawable) {
        vBtnBack.setImageDrawable(drawable);
    }

    public void setIcon(int resId) {
        setIcon(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setIcon(Drawable drawable) {
        vBtnIcon.setImageDrawable(drawable);
    }

    public void setIconClickListener(IconClickListener iconClickListener) {
        this.iconListener = iconClickListener;
    }

    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    public void setTitle(String title) {
        vTitle.setText(title);
    }


    public interface IconClickListener {
        void onIconClick(View view);

        void onBackClick(View view);
    }
}
