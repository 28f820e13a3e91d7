package vn.ralrerio.onecontact.ui.contact_detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

import vn.ralrerio.onecontact.AppResources.ViewIds;
import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.BaseActivity;
import vn.ralrerio.onecontact.data.DeviceContact;
import vn.ralrerio.onecontact.db.entity.HistoryDB;
import vn.ralrerio.onecontact.ui.call.MainCallActivity;
import vn.ralrerio.onecontact.ui.view.ClickableImageView;
import vn.ralrerio.onecontact.ui.view.HomeToolbarView;
import vn.ralrerio.onecontact.util.ImageUtil;
import vn.ralrerio.onecontact.util.KeyboardVisibility;

/**
 * Activity displaying a contact's details and call history.
 */

@Metadata(d1 = "\0T\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0006\u0018\0 \"2\u00020\u00012\u00020\u0002:\u0001\"B\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\b\u001a\u00020\tH\u0014J\u0012\u0010\n\u001a\u00020\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0016J\u0012\u0010\u000e\u001a\u00020\u000b2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0014J\b\u0010\u0011\u001a\u00020\u000bH\u0014J\b\u0010\u0012\u001a\u00020\u000bH\u0016J\u0018\u0010\u0013\u001a\u00020\u000b2\u000e\u0010\u0014\u001a\n\u0012\u0004\u0012\u00020\u0016\u0018\u00010\u0015H\u0016J\b\u0010\u0017\u001a\u00020\u000bH\u0016J\u0012\u0010\u0018\u001a\u00020\u000b2\b\u0010\u0019\u001a\u0004\u0018\u00010\u001aH\u0016J\u0010\u0010\u001b\u001a\u00020\u000b2\u0006\u0010\u001c\u001a\u00020\u001dH\u0016J\b\u0010\u001e\u001a\u00020\u000bH\u0002J\b\u0010\u001f\u001a\u00020\u000bH\u0002J\b\u0010 \u001a\u00020\u000bH\u0002J\b\u0010!\u001a\u00020\u000bH\u0002R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006#", d2 = {"Lvn/ralrerio/onecontact/ui/contact_detail/ContactDetailActivity;", "Lvn/ralrerio/onecontact/core/BaseActivity;", "Lvn/ralrerio/onecontact/ui/contact_detail/ContactDetailViewModel$ContactDetailViewListener;", "()V", "mAdapter", "Lvn/ralrerio/onecontact/ui/contact_detail/ContactActivityAdapter;", "mViewModel", "Lvn/ralrerio/onecontact/ui/contact_detail/ContactDetailViewModel;", "getLayoutID", "", "onCallContact", "", "phone", "", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "onDismissLoading", "onDisplayActivities", "activities", "", "Lvn/ralrerio/onecontact/db/entity/HistoryDB;", "onDisplayLoading", "onLoadContact", "contact", "Lvn/ralrerio/onecontact/data/DeviceContact;", "onToggleEditMode", "enable", "", "setupClickListener", "setupKeyboardVisibilityListener", "setupRecyclerView", "setupToolbar", "Companion", "app_prodRelease"})
public final class ContactDetailActivity extends BaseActivity implements ContactDetailViewModel.ContactDetailViewListener {
    public static final Companion Companion = new Companion(null);
    private ContactActivityAdapter adapter;
    private ContactDetailViewModel viewModel;
    private HashMap viewCache4;


    @Override
    protected void onDestroy() {
        if (this.viewModel ==  null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }
        this.viewModel.detach();
        super.onDestroy();
    }

    private final void setupClickListener() {
        ((ClickableImageView) findCachedView(ViewIds.btnCall)).setListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                viewModel.callContact();
            }
        });
        ((ClickableImageView) findCachedView(ViewIds.btnChat)).setListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                viewModel.openChat();
            }
        });
        ((ClickableImageView) findCachedView(ViewIds.btnConference)).setListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                viewModel.startConference();
            }
        });
    }

    private final void setupKeyboardVisibilityListener() {
        KeyboardVisibility.addKeyboardListener((Activity) this, new KeyboardVisibility.KeyboardListener() {
            @Override
            public final void onKeyboardVisibilityChanged(boolean visible, int height) {
                // Hide the action buttons while the keyboard is shown
                ClickableImageView btnCall = (ClickableImageView) findCachedView(ViewIds.btnCall);
                Intrinsics.checkExpressionValueIsNotNull(btnCall, "btnCall");
                btnCall.setVisibility(visible ? View.GONE : View.VISIBLE);
                ClickableImageView btnChat = (ClickableImageView) findCachedView(ViewIds.btnChat);
                Intrinsics.checkExpressionValueIsNotNull(btnChat, "btnChat");
                btnChat.setVisibility(visible ? View.GONE : View.VISIBLE);
                ClickableImageView btnConference = (ClickableImageView) findCachedView(ViewIds.btnConference);
                Intrinsics.checkExpressionValueIsNotNull(btnConference, "btnConference");
                btnConference.setVisibility(visible ? View.GONE : View.VISIBLE);
            }
        });
    }

    private final void setupToolbar() {
        ((HomeToolbarView) findCachedView(ViewIds.toolbar)).setIconClickListener(new HomeToolbarView.OnIconClickListener() {
            @Override
            public void onRightIconClick(View view) {
                if (viewModel.isEditMode()) {
                    viewModel.disableEdit();
                } else {
                    viewModel.enableEdit();
                }
            }

            @Override
            public void onLeftIconClick(View view) {
                ContactDetailActivity.this.onBackPressed();
            }
        });
    }

    private final void setupRecyclerView() {
        ViewCompat.setNestedScrollingEnabled((RecyclerView) findCachedView(ViewIds.recyclerView), false);
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        RecyclerView animatedRecyclerView = (RecyclerView) findCachedView(ViewIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(animatedRecyclerView, "recyclerView");
        animatedRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onCallContact(String phone) {
        Intent intent = MainCallActivity.createOutgoingIntent((Context) this, phone);
        startActivity(intent);
    }

    @Override
    public void onDisplayActivities(List<? extends HistoryDB> activities) {
        this.adapter = new ContactActivityAdapter(activities);
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        ContactActivityAdapter contactAdapter = this.adapter;
        if (contactAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        recyclerView.setAdapter(contactAdapter);
    }

    @Override
    public void onLoadContact(DeviceContact deviceContact) {
        ((HomeToolbarView) findCachedView(ViewIds.toolbar)).setTitle(deviceContact != null ? deviceContact.getName() : null);
        ((CircleImageView) findCachedView(ViewIds.imgAvatar)).setImageBitmap(ImageUtil.loadContactPhoto(getApplicationContext(), deviceContact != null ? deviceContact.getNote() : null));
    }

    @Override
    public void onToggleEditMode(boolean enable) {
        TextInputLayout layoutName = (TextInputLayout) findCachedView(ViewIds.layoutName);
        Intrinsics.checkExpressionValueIsNotNull(layoutName, "layoutName");
        layoutName.setEnabled(enable);
        TextInputLayout layoutLastName = (TextInputLayout) findCachedView(ViewIds.layoutLastName);
        Intrinsics.checkExpressionValueIsNotNull(layoutLastName, "layoutLastName");
        layoutLastName.setEnabled(enable);
        TextInputLayout layoutCompany = (TextInputLayout) findCachedView(ViewIds.layoutCompany);
        Intrinsics.checkExpressionValueIsNotNull(layoutCompany, "layoutCompany");
        layoutCompany.setEnabled(enable);
        TextInputLayout layoutPhone = (TextInputLayout) findCachedView(ViewIds.layoutPhone);
        Intrinsics.checkExpressionValueIsNotNull(layoutPhone, "layoutPhone");
        layoutPhone.setEnabled(enable);
        TextInputLayout layoutExtension = (TextInputLayout) findCachedView(ViewIds.layoutExtension);
        Intrinsics.checkExpressionValueIsNotNull(layoutExtension, "layoutExtension");
        layoutExtension.setEnabled(enable);
        TextInputLayout layoutEmail = (TextInputLayout) findCachedView(ViewIds.layoutEmail);
        Intrinsics.checkExpressionValueIsNotNull(layoutEmail, "layoutEmail");
        layoutEmail.setEnabled(enable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_contact_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewModel = new ContactDetailViewModel();
        ContactDetailViewModel contactDetailViewModel = this.viewModel;
        if (contactDetailViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }
        contactDetailViewModel.initialize(this);
        ContactDetailViewModel contactDetailViewModel2 = this.viewModel;
        if (contactDetailViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }
        contactDetailViewModel2.disableEdit();
        setupToolbar();
        setupKeyboardVisibilityListener();
        setupClickListener();
        setupRecyclerView();
        ContactDetailViewModel contactDetailViewModel3 = this.viewModel;
        if (contactDetailViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        contactDetailViewModel3.fillData(intent);
        ContactDetailViewModel contactDetailViewModel4 = this.viewModel;
        if (contactDetailViewModel4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }
        contactDetailViewModel4.loadContact();
        ContactDetailViewModel contactDetailViewModel5 = this.viewModel;
        if (contactDetailViewModel5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }
        contactDetailViewModel5.loadActivities();
    }

    @Override
    public View findCachedView(int i) {
        if (this.viewCache4 == null) {
            this.viewCache4 = new HashMap();
        }
        View view = (View) this.viewCache4.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache4.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Metadata(d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\0\n\u0002\u0010\u000b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n\u00a8\u0006\u000b", d2 = {"Lvn/ralrerio/onecontact/ui/contact_detail/ContactDetailActivity$Companion;", "", "()V", "newIntent", "Landroid/content/Intent;", "c", "Landroid/content/Context;", "contactID", "", "isLocalContact", "", "app_prodRelease"})
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Intent newIntent(Context c, long contactID, boolean isLocalContact) {
            Intrinsics.checkParameterIsNotNull(c, "c");
            Intent intent = new Intent(c, ContactDetailActivity.class);
            intent.putExtra("Contact_Id", contactID);
            intent.putExtra("Is_localContact", isLocalContact);
            return intent;
        }
    }
}
