/*
 * Form activity for adding a new address or changing one passed in the intent; the saved Address
 * goes back to the caller as an activity result. Every text change re-checks the four fields. The
 * save button is enabled only when all are filled and, when editing, at least one differs from the
 * original. Tapping the area field opens an AddressPickDialog whose confirmed text fills that
 * field; if the soft keyboard is up, the dialog waits until a layout pass shows the keyboard gone.
 * Saving checks network and phone, then posts a form to an add or modify endpoint and finishes on
 * a success message.
 */
package com.tt.miniapp.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.storage.async.Subscriber;
import com.tt.miniapp.AcrossProcessBridge;
import com.tt.miniapp.R;
import com.tt.miniapp.activity.CommonTitleActivity;
import com.tt.miniapp.chooser.utils.ScreenUtils;
import com.tt.miniapp.toast.ToastManager;
import com.tt.miniapp.util.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressEditActivity extends CommonTitleActivity implements TextWatcher, View.OnFocusChangeListener, AddressPickDialog.OnConfirmedListener {

    /**
     * Intent extra key used both for the address passed in and for the saved address returned with
     * RESULT_OK.
     */
    public static final String KEY_DATA = "key_data";
    /** The address book's host, settable like ProductEnv's hosts. */
    public static String apiHost = "https://api.example";
    private static final String TAG = "AddressEditActivity";
    /**
     * Null when adding; when editing, it holds the original values that isValidNewAddress compares
     * against, and saveAddress changes only a copy of it.
     */
    private Address mAddress;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText detailEdit;
    private TextView areaText;
    private TextView btnSave;
    private AddressPickDialog mPickerDialog;
    /**
     * Updated on every layout pass by the listener set in onCreate.
     */
    private boolean isKeyBoardShow;
    private View btnDeleteName;
    private View btnDeleteDetail;
    private View btnDeletePhone;
    /**
     * Set when the area field is tapped while the keyboard is up; the layout listener shows the
     * dialog once the keyboard has gone and then clears it.
     */
    private boolean needShowDialog;

    public AddressEditActivity() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        // Opens the keyboard together with the form.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        setContentView(R.layout.tma_address_edit);
        init(getIntent());

        // Captured once; the listener compares the visible frame's bottom to this height, so a
        // bottom of 1200 on a 1920 pixel screen counts as keyboard shown.
        final int screenHeight = getResources().getDisplayMetrics().heightPixels;

        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                                                  @Override
                                                                                  public void onGlobalLayout() {
                                                                                      View view = window.getDecorView();
                                                                                      Rect visibleR = new Rect();
                                                                                      view.getWindowVisibleDisplayFrame(visibleR);

                                                                                      // The keyboard is shown while the visible frame ends above the screen bottom
                                                                                      isKeyBoardShow = visibleR.bottom < screenHeight;
                                                                                      // Only an exact match means the keyboard is fully
                                                                                      // hidden, and only then is a deferred picker dialog
                                                                                      // shown.
                                                                                      if (visibleR.bottom == screenHeight && needShowDialog) {
                                                                                          if (mPickerDialog != null) {
                                                                                              mPickerDialog.show();
                                                                                          }
                                                                                          needShowDialog = false;
                                                                                      }
                                                                                  }
                                                                              }
        );
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private void init(Intent intent) {
        // Without the extra, mAddress stays null and the screen works in add mode.
        if (intent.hasExtra(KEY_DATA)) {
            mAddress = intent.getParcelableExtra(KEY_DATA);
        }

        if (mAddress != null) {
            mTitleText.setText(R.string.change_address);
        } else {
            mTitleText.setText(R.string.tma_add_address);
        }

        nameEdit = findViewById(R.id.text_name);
        phoneEdit = findViewById(R.id.text_phone);
        detailEdit = findViewById(R.id.text_area_detail);
        areaText = findViewById(R.id.text_area);
        btnSave = findViewById(R.id.btn_save);

        btnDeleteName = findViewById(R.id.delete_name);
        btnDeletePhone = findViewById(R.id.delete_phone);
        btnDeleteDetail = findViewById(R.id.delete_detail);

        if (mAddress != null) {
            nameEdit.append(mAddress.getName());
            phoneEdit.append(mAddress.getPhone());
            areaText.append(mAddress.getAddress());
            detailEdit.append(mAddress.getDetail());
        }

        // Listeners are attached after pre-filling, so the pre-filled text does not run
        // afterTextChanged, and the save button starts disabled below.
        nameEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);
        detailEdit.addTextChangedListener(this);
        areaText.addTextChangedListener(this);
        nameEdit.setOnFocusChangeListener(this);
        phoneEdit.setOnFocusChangeListener(this);
        detailEdit.setOnFocusChangeListener(this);

        areaText.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnDeleteName.setOnClickListener(this);
        btnDeletePhone.setOnClickListener(this);
        btnDeleteDetail.setOnClickListener(this);
        findViewById(R.id.container).setOnClickListener(this);
        btnSave.setClickable(false);
    }

    /**
     * The context must be an Activity or the cast throws ClassCastException; the caller receives
     * the result in onActivityResult with request code 1000 and the saved address under KEY_DATA.
     */
    public static void launchAddressEditActivity(Context context, Address address) {
        Intent intent = new Intent(context, AddressEditActivity.class);
        if (address != null) {
            intent.putExtra(KEY_DATA, address);
        }
        ((Activity) context).startActivityForResult(intent, 1000);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shared by all four fields, so any edit refreshes the save button and the delete buttons.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (isValidNewAddress()) {
            btnSave.setBackground(getResources().getDrawable(R.drawable.tma_btn_red_normal));
            btnSave.setClickable(true);
        } else {
            btnSave.setBackground(getResources().getDrawable(R.drawable.tma_btn_red_press));
            btnSave.setClickable(false);
        }

        refreshDeleteBtn();

        // The detail field's top padding shrinks from 13dp to 8dp once it wraps past two lines,
        // and grows back when it drops to two or fewer.
        if (detailEdit.isFocused()) {
            int lineCount = detailEdit.getLineCount();
            int paddingLeft = detailEdit.getPaddingLeft();
            int paddingRight = detailEdit.getPaddingRight();
            int paddingBottom = detailEdit.getPaddingBottom();
            if (lineCount > 2) {
                int paddingTop = ScreenUtils.dp2px(this, 8);
                detailEdit.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            } else {
                int paddingTop = ScreenUtils.dp2px(this, 13);
                detailEdit.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
    }

    /**
     * A delete button is visible only while its field has focus and holds text.
     */
    private void refreshDeleteBtn() {
        btnDeleteName.setVisibility(nameEdit.isFocused() && isTextNotEmpty(nameEdit) ?  View.VISIBLE : View.GONE);
        btnDeleteDetail.setVisibility(detailEdit.isFocused() && isTextNotEmpty(detailEdit) ?  View.VISIBLE : View.GONE);
        btnDeletePhone.setVisibility(phoneEdit.isFocused() && isTextNotEmpty(phoneEdit) ?  View.VISIBLE : View.GONE);
    }

    private boolean isTextNotEmpty(TextView textView) {
        return !TextUtils.isEmpty(textView.getText().toString());
    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle the close button.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.text_area) {
            if (mPickerDialog == null) {
                mPickerDialog = new AddressPickDialog(this);
                mPickerDialog.setOnConfirmedListener(this);
            }

            // Once the keyboard hides, the next layout pass lets the listener in onCreate show the
            // dialog, so it does not open under a closing keyboard.
            if (isKeyBoardShow) {
                needShowDialog = true;
                final InputMethodManager inputManger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManger.hideSoftInputFromWindow(v.getWindowToken(), 0);
            } else {
                mPickerDialog.show();
            }

        } else if (i == R.id.btn_save) {
            saveAddress();

        } else if (i == R.id.delete_detail) {
            detailEdit.setText("");

        } else if (i == R.id.delete_phone) {
            phoneEdit.setText("");

        } else if (i == R.id.delete_name) {
            nameEdit.setText("");

        } else if (i == R.id.container) {
            final InputMethodManager inputManger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManger.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        refreshDeleteBtn();
    }

    /**
     * Checks run in order: form completeness, then network, then phone. Each failure returns
     * before any request, and only the last two show a toast.
     */
    void saveAddress() {
        if (!isValidNewAddress()) {
            return;
        }
        if (!NetUtil.isConnect(this)) {
            ToastManager.showShortToast(this, getResources().getString(R.string.tma_address_no_network));
            return;
        }
        if (!isValidPhone(phoneEdit.getText().toString())) {
            ToastManager.showShortToast(this, getResources().getString(R.string.tma_address_error_phone_number));
            return;
        }

        String url;
        String postParams;
        final Address address;
        // Adding builds a fresh Address and uses the add endpoint with getPostParams. Editing
        // changes a copy and uses the mod endpoint with getAllParams, so mAddress keeps the
        // original values if the request fails.
        if (mAddress == null) {
            address = new Address.Builder("")
                    .setName(nameEdit.getText().toString())
                    .setPhone(phoneEdit.getText().toString())
                    .setDetail(detailEdit.getText().toString())
                    .setAddress(areaText.getText().toString())
                    .create();
            url = apiHost + "/mini_program/address/add/v1/";
            postParams = address.getPostParams();
        } else {
            address = copyAddress(mAddress);
            address.setName(nameEdit.getText().toString());
            address.setPhone(phoneEdit.getText().toString());
            address.setDetail(detailEdit.getText().toString());
            address.setAddress(areaText.getText().toString());
            url = apiHost + "/mini_program/address/mod/v1/";
            postParams = address.getAllParams();
        }

        NetworkHelper.postForm(url, postParams, new Subscriber.ResultableSubscriber<JSONObject>() {

            @Override
            public void onSuccess(@Nullable JSONObject jsonObject) {
                // Only a message of "success" counts; anything else, including a null response,
                // falls to the error branch.
                if (jsonObject != null && "success".equals(jsonObject.optString("message"))) {
                    ToastManager.showShortToast(AddressEditActivity.this, getResources().getString(R.string.tma_address_save_succeed));
                    Intent data = new Intent();
                    data.putExtra(KEY_DATA, address);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    // A data value of -1 selects the duplicate-address toast; a null response
                    // yields 0 and the generic error toast.
                    int code = jsonObject != null ? jsonObject.optInt("data") : 0;
                    if (code == -1) {
                        ToastManager.showShortToast(AddressEditActivity.this, getResources().getString(R.string.tma_add_address_repeat));
                    } else {
                        ToastManager.showShortToast(AddressEditActivity.this, getResources().getString(R.string.tma_address_save_error));
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                ToastManager.showShortToast(AddressEditActivity.this, getResources().getString(R.string.tma_address_save_error));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The close button also reaches this through CommonTitleActivity.onClick, so both ways out
        // report RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Round-trips the address through a Parcel to get a separate instance. Resetting the data
     * position is needed to read from the start, and recycle runs in finally even if reading
     * throws.
     */
    private static Address copyAddress(Address source) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(source, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(Address.class.getClassLoader());
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Accepts exactly 11 digits: "12345678901" passes, while "1234567890" (10 digits) or
     * "1234567890a" fails.
     */
    private boolean isValidPhone(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        } else {
            return TextUtils.isDigitsOnly(phoneNumber) && phoneNumber.length() == 11;
        }
    }

    /**
     * True when all four fields hold text and either this is a new address or at least one field
     * differs from mAddress; retyping an unchanged name in edit mode keeps it false.
     */
    private boolean isValidNewAddress() {
        if (isTextNotEmpty(nameEdit) && isTextNotEmpty(phoneEdit) && isTextNotEmpty(detailEdit) && isTextNotEmpty(areaText)) {
            return mAddress == null || !nameEdit.getText().toString().equals(mAddress.getName()) ||
                    !phoneEdit.getText().toString().equals(mAddress.getPhone()) ||
                    !areaText.getText().toString().equals(mAddress.getAddress()) ||
                    !detailEdit.getText().toString().equals(mAddress.getDetail());
        }
        return false;
    }

    @Override
    public void onConfirmed(String address) {
        if (!TextUtils.isEmpty(address)) {
            areaText.setText(address);
        } else {
            JSONObject data = new JSONObject();
            try {
                data.put("errMsg", "address is empty");
                AcrossProcessBridge.mpMonitor("mp_start_error", "2001", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
