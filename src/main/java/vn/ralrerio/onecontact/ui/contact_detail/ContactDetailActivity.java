package vn.ralrerio.onecontact.ui.contact_detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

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

public final class ContactDetailActivity extends BaseActivity implements ContactDetailViewModel.ContactDetailViewListener {
    public static final Companion Companion = new Companion(null);
    private ContactActivityAdapter adapter;
    private ContactDetailViewModel viewModel;
    private HashMap viewCache;


    @Override
    protected void onDestroy() {
        if (this.viewModel ==  null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        this.viewModel.detach();
        super.onDestroy();
    }

    private final void setupClickListener() {
        ((ClickableImageView) findCachedView(R.id.btnCall)).setListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                viewModel.callContact();
            }
        });
        ((ClickableImageView) findCachedView(R.id.btnChat)).setListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                viewModel.openChat();
            }
        });
        ((ClickableImageView) findCachedView(R.id.btnConference)).setListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                viewModel.startConference();
            }
        });
    }

    private final void setupKeyboardVisibilityListener() {
        KeyboardVisibility.addKeyboardListener(this, new KeyboardVisibility.KeyboardListener() {
            @Override
            public final void onKeyboardVisibilityChanged(boolean visible, int height) {
                // Hide the action buttons while the keyboard is shown
                ClickableImageView btnCall = (ClickableImageView) findCachedView(R.id.btnCall);
                Intrinsics.checkExpressionValueIsNotNull(btnCall, "btnCall");
                btnCall.setVisibility(visible ? View.GONE : View.VISIBLE);
                ClickableImageView btnChat = (ClickableImageView) findCachedView(R.id.btnChat);
                Intrinsics.checkExpressionValueIsNotNull(btnChat, "btnChat");
                btnChat.setVisibility(visible ? View.GONE : View.VISIBLE);
                ClickableImageView btnConference = (ClickableImageView) findCachedView(R.id.btnConference);
                Intrinsics.checkExpressionValueIsNotNull(btnConference, "btnConference");
                btnConference.setVisibility(visible ? View.GONE : View.VISIBLE);
            }
        });
    }

    private final void setupToolbar() {
        ((HomeToolbarView) findCachedView(R.id.toolbar)).setIconClickListener(new HomeToolbarView.IconClickListener() {
            @Override
            public void onIconClick(View view) {
                if (viewModel.isEditMode()) {
                    viewModel.disableEdit();
                } else {
                    viewModel.enableEdit();
                }
            }

            @Override
            public void onBackClick(View view) {
                ContactDetailActivity.this.onBackPressed();
            }
        });
    }

    private final void setupRecyclerView() {
        ViewCompat.setNestedScrollingEnabled((RecyclerView) findCachedView(R.id.recyclerView), false);
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        RecyclerView animatedRecyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(animatedRecyclerView, "recyclerView");
        animatedRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onCallContact(String phone) {
        Intent intent = MainCallActivity.createOutgoingIntent(this, phone);
        startActivity(intent);
    }

    @Override
    public void onOpenChat(String phone) {
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
    }

    @Override
    public void onDisplayActivities(List<? extends HistoryDB> activities) {
        this.adapter = new ContactActivityAdapter(activities);
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        if (this.adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onLoadContact(DeviceContact deviceContact) {
        ((HomeToolbarView) findCachedView(R.id.toolbar)).setTitle(deviceContact != null ? deviceContact.getName() : null);
        ((CircleImageView) findCachedView(R.id.imgAvatar)).setImageBitmap(ImageUtil.loadContactPhoto(getApplicationContext(), deviceContact != null ? deviceContact.getNote() : null));
        ((TextInputLayout) findCachedView(R.id.layoutName)).getEditText().setText(deviceContact != null ? deviceContact.getName() : null);
        ((TextInputLayout) findCachedView(R.id.layoutPhone)).getEditText().setText(deviceContact != null ? deviceContact.getPhone() : null);
    }

    @Override
    public void onToggleEditMode(boolean enable) {
        TextInputLayout layoutName = (TextInputLayout) findCachedView(R.id.layoutName);
        Intrinsics.checkExpressionValueIsNotNull(layoutName, "layoutName");
        layoutName.setEnabled(enable);
        TextInputLayout layoutLastName = (TextInputLayout) findCachedView(R.id.layoutLastName);
        Intrinsics.checkExpressionValueIsNotNull(layoutLastName, "layoutLastName");
        layoutLastName.setEnabled(enable);
        TextInputLayout layoutCompany = (TextInputLayout) findCachedView(R.id.layoutCompany);
        Intrinsics.checkExpressionValueIsNotNull(layoutCompany, "layoutCompany");
        layoutCompany.setEnabled(enable);
        TextInputLayout layoutPhone = (TextInputLayout) findCachedView(R.id.layoutPhone);
        Intrinsics.checkExpressionValueIsNotNull(layoutPhone, "layoutPhone");
        layoutPhone.setEnabled(enable);
        TextInputLayout layoutExtension = (TextInputLayout) findCachedView(R.id.layoutExtension);
        Intrinsics.checkExpressionValueIsNotNull(layoutExtension, "layoutExtension");
        layoutExtension.setEnabled(enable);
        TextInputLayout layoutEmail = (TextInputLayout) findCachedView(R.id.layoutEmail);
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
        if (this.viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        this.viewModel.initialize(this);
        if (this.viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        this.viewModel.disableEdit();
        setupToolbar();
        setupKeyboardVisibilityListener();
        setupClickListener();
        setupRecyclerView();
        if (this.viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        this.viewModel.fillData(intent);
        if (this.viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        this.viewModel.loadContact();
        if (this.viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        this.viewModel.loadActivities();
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Intent newIntent(Context context, long contactID, boolean isLocalContact) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, ContactDetailActivity.class);
            intent.putExtra("Contact_Id", contactID);
            intent.putExtra("Is_localContact", isLocalContact);
            return intent;
        }
    }
}
