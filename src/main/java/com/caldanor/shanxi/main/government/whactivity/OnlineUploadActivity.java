/*
 * Fetches the list of materials an item needs, lets the user attach a photo or picked image to
 * each, and submits the application to the server. onCreate reads the item extras, initViews wires
 * the list adapter and the checkbox that sets submitMode, and loadMaterials fills materials.
 * onActivityResult turns each returned image into a map in pictures and adjusts uploadedCount and
 * remainingCount. On submit, onClick checks those counts, then either calls submitData directly or
 * first runs uploadAttachments, whose stored uploadResult buildSubmitParams reads. Every request
 * first GETs the server time and uses it to encrypt the access token.
 */
package com.caldanor.shanxi.main.government.whactivity;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.config.AppStorage;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.base.util.ImageUtils;
import com.caldanor.shanxi.base.util.TokenUtil;
import com.caldanor.shanxi.base.util.LoginUtil;
import com.caldanor.shanxi.base.util.LoadingDialogManager;
import com.caldanor.shanxi.base.util.StringUtils;
import com.caldanor.shanxi.base.util.ToastUtil;
import com.caldanor.shanxi.main.government.adapter.MaterialAdapter;
import com.caldanor.shanxi.main.government.bean.MyDataBaseBean;
import com.caldanor.shanxi.main.government.bean.OnlineAccessory;
import com.caldanor.shanxi.main.government.bean.SubmitSpBean;
import com.caldanor.shanxi.main.government.bean.UploadifyBean;
import com.caldanor.shanxi.main.government.fragment.HomeDynamicNewPageFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Handles its own clicks: the submit text view and the back image are the two ids that onClick
 * switches on.
 */
public class OnlineUploadActivity extends BaseActivity implements View.OnClickListener{

    private  RelativeLayout mainLayout;
    private ListView accessoryListView;
    private  MaterialAdapter materialAdapter;
    private TextView submitView;
    private String itemId;
    /**
     * Filled once from the getPermission response, in server order. The adapter's selectedPosition
     * indexes into this list, and its size is the target in both submit count checks.
     */
    private ArrayList<OnlineAccessory.DataBean.MaterialsBean> materials = new ArrayList<>();

    /**
     * Set by loadMaterials. buildSubmitParams dereferences getData().getItemBasicInfo(), so a
     * submit only works after the material list has loaded.
     */
    OnlineAccessory accessoryInfo;
    /**
     * Set when the uploadify call succeeds. buildSubmitParams reads its data list for every
     * material marked as a picture.
     */
    UploadifyBean uploadResult;
    /**
     * One map per attached image with keys fileName, fileType, fileContent (the file bytes),
     * fullName and code, where code is the owning material's code. Entries are removed by code
     * through removePic.
     */
    public  ArrayList<HashMap<String, Object>> pictures = new ArrayList<>();
    /**
     * Entries carry a "code" key and a "data" key holding a MyDataBaseBean.DataEntity. This class
     * only reads and removes them.
     */
    public  ArrayList<HashMap<String, Object>> files = new ArrayList<>();
    public  ArrayList<Integer> pendingIndexes = new ArrayList<>();
    private LoadingDialogManager dialogManager = LoadingDialogManager.getInstance();
    private String cardId;
    private String userName;
    private String phone;
    private String bottomName;
    private String bottomCard;
    private CheckBox submitCheckBox;
    /**
     * Starts at 2 and is passed to the adapter before the checkbox listener exists. The checkbox
     * only ever sets 1 or 0, and onClick treats every value other than 1, including the initial 2,
     * the same way.
     */
    private int submitMode = 2;
    /**
     * Incremented once for each image whose bytes were read successfully in onActivityResult.
     */
    private int uploadedCount = 0;
    private TextView titleView;
    private String itemName;
    private String itemCode;
    private ImageView backButton;
    /**
     * Decremented in step with uploadedCount and summed with it in the mode-1 count check.
     */
    public int remainingCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be read before initViews, because it shows itemName as the title;
        // loadMaterials sends itemCode.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlinupload);

        Intent intent = getIntent();
        itemId = intent.getStringExtra("item_id");
        itemName = intent.getStringExtra("item_name");
        itemCode = intent.getStringExtra("item_code");
        initViews();
        loadMaterials();

    }

    /**
     * Binds the views, attaches the adapter and listeners, and pushes the starting submitMode to
     * the adapter.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(itemName);
        mainLayout = (RelativeLayout) findViewById(R.id.main);
        backButton = (ImageView) findViewById(R.id.iv_onlinload_back);
        accessoryListView = (ListView) findViewById(R.id.lv_accessory);
        submitView = (TextView) findViewById(R.id.tv_write_evaluate);
        submitCheckBox = (CheckBox) findViewById(R.id.submit_window);
        // The adapter receives the root layout as well as the activity.
        materialAdapter = new MaterialAdapter(this,mainLayout);
        accessoryListView.setAdapter(materialAdapter);
        backButton.setOnClickListener(this);
        submitView.setOnClickListener(this);
        materialAdapter.setState(submitMode);
        // Keeps the adapter's state and submitMode equal. Checked selects mode 1 and unchecked
        // selects mode 0, and onClick branches on that value.
        submitCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    materialAdapter.setState(1);
                    submitMode = 1;
                }else {
                    materialAdapter.setState(0);
                    submitMode = 0;
                }
            }
        });

    }

    /**
     * Two chained requests: a GET of the server time, then a POST to getPermission with the
     * encrypted token and itemCode. Any network error, empty body, unparsable body or missing data
     * shows a toast and finishes the activity, so the screen never stays open without a material
     * list.
     */
    private void loadMaterials() {
        OkHttpUtils.get().url("http://www.gov-portal.example/c/api.inlcity/getDateTime").

                build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showShortToast(OnlineUploadActivity.this,"服务器异常,获取列表失败！");
                        finish();
                    }

                    @Override
                    public void onResponse(String response) {
                        String encryptedToken = null;
                        try {
                            // The token is derived from the stored access token and the time
                            // string just returned. If encryption throws, encryptedToken stays
                            // null and the POST is still sent.
                            encryptedToken = TokenUtil.encryptToken(MyApplication.get().getAccessToken(),
                                    response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        OkHttpUtils.post().url("http://www.gov-portal.example/c/api.inlcity/getPermission")
                                .addParams("validation", "1")
                                .addParams("access_token", encryptedToken)
                                .addParams("itemCode", itemCode)
                                .build().writeTimeOut(15000).connTimeOut(15000).readTimeOut(15000)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        MyApplication.get().logger.e(e.toString());
                                        ToastUtil.showShortToast(OnlineUploadActivity.this,"服务器异常,获取列表失败！");
                                        finish();
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        MyApplication.get().logger.e(response);
                                        if (StringUtils.isEmpty(response)){
                                            ToastUtil.showShortToast(OnlineUploadActivity.this,"获取列表失败");
                                            finish();
                                        }else{
                                            accessoryInfo = JsonUtil.getObject(response,OnlineAccessory.class);
                                            if (accessoryInfo==null){
                                                ToastUtil.showShortToast(OnlineUploadActivity.this,"获取列表失败");
                                                finish();
                                            }else {
                                                OnlineAccessory.DataBean data = accessoryInfo.getData();
                                                if (data==null){
                                                    ToastUtil.showShortToast(OnlineUploadActivity.this,"获取列表失败");
                                                    finish();
                                                }else {
                                                    // Appends rather than replaces. loadMaterials is
                                                    // only called from onCreate, so the list holds a
                                                    // single response.
                                                    materials.addAll(data.getMaterials());
                                                    materialAdapter.setData(materials);

                                                }
                                            }
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Linear scan that removes the first picture whose code, converted to a string, equals the
     * argument. A null code compares as the text "null". The break matters because removing
     * changes the indexes the loop with its cached count would read next. For example, with codes
     * [A, B, A], removePic("A") removes only the first entry. It is synchronized on the activity.
     */
    public  synchronized void removePic(String code) {

        int count =  pictures.size();
        for (int i = 0;i < count;i++){
            HashMap<String, Object> file = pictures.get(i);
            String fileCode = file.get("code")+"";
            if (fileCode.equals(code)){
                pictures.remove(file);
                break;
            }
        }

    }

    /**
     * Same first-match removal as removePic, applied to files.
     */
    public  synchronized void removeFile(String code) {

        int count =  files.size();
        for (int i = 0;i < count;i++){
            HashMap<String, Object> file = files.get(i);
            String fileCode = file.get("code")+"";
            if (fileCode.equals(code)){
                files.remove(file);
                break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_write_evaluate:
                if (submitMode==1){
                    // In mode 1 with no attachments at all, the form is submitted straight away
                    // with no progress dialog and no count check.
                    if (files.size()==0&&pictures.size()==0){
                        submitData(JSON.toJSONString(buildSubmitParams()));
                    }else {
                        int picCount = pictures.size();// 所传的照片数量
                        // Each saved image adds 1 to uploadedCount and subtracts 1 from
                        // remainingCount, so their sum stays at whatever remainingCount held
                        // before any image. With files at 2 and that sum at 1, realCount is 3,
                        // which passes for 3 materials.
                        int realCount = files.size() + uploadedCount+ remainingCount;
                        if (realCount >= materials.size()) {
                            dialogManager.showProgressDialog(this, "", "提交中");
                            if (picCount == 0) {
                                submitData(JSON.toJSONString(buildSubmitParams()));

                            } else {
                                // Copies only fileName, fileType, fileContent and fullName, so the
                                // uploaded JSON carries no material code. Order is preserved,
                                // which buildSubmitParams relies on when it maps upload results
                                // back by index.
                                ArrayList<HashMap<String, Object>> pictureCopy = new ArrayList<HashMap<String, Object>>();
                                for (int i = 0; i < picCount; i++) {
                                    HashMap<String, Object> src = pictures.get(i);
                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    map.put("fileName", src.get("fileName"));
                                    map.put("fileType", src.get("fileType"));
                                    map.put("fileContent", src.get("fileContent"));
                                    map.put("fullName", src.get("fullName"));
                                    pictureCopy.add(map);
                                }
                                // The progress dialog shown above stays open until
                                // uploadAttachments or submitData closes it.
                                uploadAttachments(JSON.toJSONString(pictureCopy));

                            }
                        } else {
                            ToastUtil.showLongToast(this, "请选择完上传资料");
                        }
                    }
                }else{
                    int picCount = pictures.size();// 所传的照片数量
                    // In any mode other than 1, the attachments must match the materials exactly.
                    // With 3 materials, 1 file plus 2 pictures passes, while 4 attachments or 2
                    // attachments both give the toast.
                    int realCount = files.size() + picCount;
                    if (realCount == materials.size()) {
                        dialogManager.showProgressDialog(this, "", "提交中");
                        if (picCount == 0) {
                            submitData(JSON.toJSONString(buildSubmitParams()));

                        } else {
                            ArrayList<HashMap<String, Object>> pictureCopy = new ArrayList<HashMap<String, Object>>();
                            for (int i = 0; i < picCount; i++) {
                                HashMap<String, Object> src = pictures.get(i);
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("fileName", src.get("fileName"));
                                map.put("fileType", src.get("fileType"));
                                map.put("fileContent", src.get("fileContent"));
                                map.put("fullName", src.get("fullName"));
                                pictureCopy.add(map);
                            }
                            uploadAttachments(JSON.toJSONString(pictureCopy));

                        }
                    } else {
                        ToastUtil.showLongToast(this, "请选择完上传资料");
                    }
                }
                break;
            case R.id.iv_onlinload_back:
                finish();
                break;

        }
    }
    /**
     * onActivityResult tells the camera flow (1) from the picked-image flow (2) by these request
     * codes. Any other code or a non-OK result is ignored.
     */
    private static int REQUEST_PICTURE_CODE = 0x01;
    private static int REQUEST_FILE_CODE = 0x02;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Camera flow: marks the adapter's selected material as selected and as a picture,
            // then refreshes the list. It then reads the photo named by the adapter's photoName
            // under AppStorage.path into memory.
            if (requestCode == REQUEST_PICTURE_CODE) {   // 拍照
                dialogManager.showProgressDialog(this,"","保存信息中");
                //选中
                ArrayList<OnlineAccessory.DataBean.MaterialsBean> materialList = this.materials;
                int selectedIndex = materialAdapter.selectedPosition;
                OnlineAccessory.DataBean.MaterialsBean selectedMaterial = materialList.get(selectedIndex);
                selectedMaterial.setSelected(true);
                selectedMaterial.setPic(true);
                materialList.set(selectedIndex, selectedMaterial);
                materialAdapter.upDataView(materialList);

                String picName = materialAdapter.photoName;
                File photo = new File(AppStorage.path, picName);
                //保存照片
                try {
                    // The pre-sized array is discarded. The bytes actually stored come from
                    // bos.toByteArray() after reading in 2048-byte chunks until read returns -1.
                    byte[] buffer = new byte[(int) photo.length()];
                    FileInputStream fis = new FileInputStream(photo);
                    final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] chunk = new byte[2048];
                    int n;
                    while ((n = fis.read(chunk)) != -1) {
                        bos.write(chunk, 0, n);
                    }
                    fis.close();
                    buffer = bos.toByteArray();
                    HashMap<String, Object> file_info = new HashMap<String, Object>();
                    // The base name drops ".jpg" and the type keeps the dot. For "123.jpg" this
                    // stores fileName "123", fileType ".jpg" and fullName "123.jpg".
                    file_info.put("fileName", picName.replace(".jpg", ""));
                    file_info.put("fileType", ".jpg");
                    file_info.put("fileContent", buffer);
                    file_info.put("fullName", picName);
                    // The material code links this picture to its material, so buildSubmitParams
                    // and removePic can find it.
                    String materialCode = this.materials.get(selectedIndex).getMATERIAL_CODE();
                    file_info.put("code", materialCode);
                    this.pictures.add(file_info);
                    // The counters change only after the file was read. On an IO exception no
                    // entry is added, but the material has already been marked selected.
                    uploadedCount++;
                    remainingCount--;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                dialogManager.closeProgressDialog();
            } else if (requestCode == REQUEST_FILE_CODE) {//文件
                // An empty result returns before the dialog opens, so no dialog is left showing.
                if (data == null){
                    return;
                }

                dialogManager.showProgressDialog(this,"","保存信息中");
                //选中
                ArrayList<OnlineAccessory.DataBean.MaterialsBean> materialList = this.materials;
                int selectedIndex = materialAdapter.selectedPosition;
                // The material is marked and refreshed only when the list is non-empty. The same
                // guard decides below whether a code is attached.
                if (materialList != null && materialList.size() != 0) {
                    OnlineAccessory.DataBean.MaterialsBean selectedMaterial = materialList.get(selectedIndex);
                    selectedMaterial.setSelected(true);
                    selectedMaterial.setPic(true);
                    materialList.set(selectedIndex, selectedMaterial);
                    materialAdapter.upDataView(materialList);
                }
                Uri uri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA,MediaStore.Images.Media.DISPLAY_NAME};
                ContentResolver cr = getContentResolver(); // 开启一个内容解析者ContentResolver
                // Queries the returned content URI for its data and display-name columns. The
                // display name becomes fullName and the source of the name and type.
                Cursor cursor = cr.query(uri, proj, null, null, null);
                // MediaStore.Images.Media.DATA：依赖这个常量，获取要查询的字段是哪一列
                cursor.moveToFirst();

                // 根据查询到的字段拿到该列的下标，再通过该下标拿到路径
                cursor.getString(cursor.getColumnIndex(proj[0]));

                String displayName = cursor.getString(cursor.getColumnIndex(proj[1]));

                cursor.close();
                // Splits on a literal dot, so "scan.png" gives ["scan", "png"]. Unlike the camera
                // flow, fileType here has no leading dot, and for "a.b.png" only "a" and "b" are
                // kept.
                String[] nameType = displayName.split("\\.");

                //保存照片到缓存
                String path = ImageUtils.getPath(this, data.getData());
                // The image's file path and rotation degree are read before it is resized.
                int degree = ImageUtils.readPictureDegree(path);
                // 压缩处理
                int dp60 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
                int maxValue = getWindowManager().getDefaultDisplay().getWidth() - dp60 * 2;
                Bitmap bitmap = ImageUtils.convertToBitmap(path, maxValue, maxValue);
                // The scaled bitmap is written as a timestamp-named png under AppStorage.path. The
                // uploaded bytes come from this copy, not from the original image.
                final String imageFileName = AppStorage.path + System.currentTimeMillis() + ".png";
                ImageUtils.savePhotoToSDCard(bitmap, imageFileName);
                File photo = new File(imageFileName);
                //保存照片
                try {
                    byte[] buffer = new byte[(int) photo.length()];
                    FileInputStream fis = new FileInputStream(photo);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] chunk = new byte[2048];
                    int n;
                    while ((n = fis.read(chunk)) != -1) {
                        bos.write(chunk, 0, n);
                    }
                    fis.close();
                    buffer = bos.toByteArray();
                    HashMap<String, Object> file_info = new HashMap<String, Object>();
                    file_info.put("fileName", nameType[0]);
                    file_info.put("fileType", nameType[1]);

                    file_info.put("fileContent", buffer);
                    MyApplication.get().logger.e(file_info.get("fileContent"));
                    file_info.put("fullName", displayName);
                    // Stays empty when there are no materials, so the entry then matches no
                    // material when the form is built.
                    String materialCode = "";
                    if (this.materials != null && this.materials.size() != 0){
                        materialCode  = this.materials.get(selectedIndex).getMATERIAL_CODE();
                    }

                    file_info.put("code", materialCode);
                    this.pictures.add(file_info);
                    uploadedCount++;
                    remainingCount --;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                dialogManager.closeProgressDialog();
            }
        }
    }
    /**
     * Same time-then-token pattern as the other requests, then a POST of the picture JSON to
     * uploadify. Success with a non-zero state stores uploadResult and chains into submitData.
     * Every failure closes the dialog and shows a toast but keeps the activity open so the user
     * can retry.
     */
    private void uploadAttachments(final String attachments) {
        OkHttpUtils.get().url("http://www.gov-portal.example/c/api.inlcity/getDateTime").

                build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dialogManager.closeProgressDialog();
                        ToastUtil.showShortToast(OnlineUploadActivity.this, "提交失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        String encryptedToken = null;
                        try {
                            encryptedToken = TokenUtil.encryptToken(MyApplication.get().getAccessToken(),
                                    response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        OkHttpUtils.post().url("http://www.gov-portal.example/c/api.inlcity/uploadify")
                                .addParams("validation", "1")
                                .addParams("access_token",
                                        encryptedToken).addParams("attachment",attachments)
                                .build().writeTimeOut(15000).connTimeOut(15000).readTimeOut(15000).
                                execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        dialogManager.closeProgressDialog();
                                        MyApplication.get().logger.e(e.toString());
                                        ToastUtil.showShortToast(OnlineUploadActivity.this, "提交失败");
                                    }

                                    @Override
                                    public void onResponse(String result) {
                                        MyApplication.get().logger.e(result);
                                        if (StringUtils.isEmpty(result)) {
                                            dialogManager.closeProgressDialog();
                                            ToastUtil.showShortToast(OnlineUploadActivity.this, "提交失败");
                                        } else {

                                            uploadResult = JsonUtil.getObject(result,UploadifyBean.class);
                                            // A state of 0 is treated like an unparsable reply:
                                            // close the dialog and stop.
                                            if (uploadResult == null || uploadResult.getState()==0){
                                                dialogManager.closeProgressDialog();
                                                ToastUtil.showShortToast(OnlineUploadActivity.this, "提交失败");
                                            }else {
                                                // uploadResult is assigned before buildSubmitParams
                                                // runs, which matters because that method reads it
                                                // for picture materials.
                                                submitData(JSON.toJSONString(buildSubmitParams()));
                                            }
                                        }
                                    }
                                });
                    }
                });


    }
    /**
     * Builds the map serialized for submitSP: form id, the per-material "metail" list or the
     * "windowsub" placeholders, the applicant service list, user fields, a fixed "info" block, and
     * item fields taken from the loaded basic info. The applicant extras are re-read from the
     * intent on every call.
     */
    private HashMap<String, Object> buildSubmitParams() {
        HashMap<String, Object> body = new HashMap<String, Object>();
        OnlineAccessory.DataBean.ItemBasicInfoBean infoBean = accessoryInfo.getData().getItemBasicInfo();
        body.put("formId", infoBean.getFORM_ID());
        body.put("dataId", "");
        ArrayList<HashMap<String, Object>> metail = new ArrayList<HashMap<String, Object>>();// metail
        ArrayList<HashMap<String, Object>> windowsub = new ArrayList<HashMap<String, Object>>();
        Intent intent = getIntent();
        cardId = intent.getStringExtra("card_id");
        userName = intent.getStringExtra("name");
        phone = intent.getStringExtra("phone");
        bottomCard = intent.getStringExtra("bottom_card");
        bottomName = intent.getStringExtra("bottom_name");
        for (int i = 0, count = materials.size(); i < count; i++) {
            OnlineAccessory.DataBean.MaterialsBean material = materials.get(i);
            String materialCode =  material.getMATERIAL_CODE();
            // Materials add entries only in mode 1 or when at least one attachment exists.
            // Otherwise both lists are sent empty.
            if (submitMode==1||files.size()!=0||pictures.size()!=0){
                // With no attachments (reachable only in mode 1), each material adds an entry with
                // an empty code and name to windowsub, and metail stays empty. Three materials
                // give three such entries.
                if (files.size()==0&&pictures.size()==0){
                    HashMap<String, Object> submitWindow = new HashMap<String, Object>();
                    submitWindow.put("code", "");
                    submitWindow.put("name", "");
                    windowsub.add(submitWindow);
                }else {
                    HashMap<String, Object> file = new HashMap<String, Object>();
                    file.put("DOCUMENT_NAME", material.getNAME());
                    // For picture materials, the first picture with the same code is found at
                    // index j, and the path is taken from uploadResult's data at that same j. This
                    // assumes the server lists paths in the order the pictures were uploaded.
                    if (material.isPic()) {
                        int picSize = pictures.size();
                        List<UploadifyBean.DataBean> datas = uploadResult.getData();
                        for (int j = 0; j < picSize; j++) {
                            HashMap<String, Object> picture = pictures.get(j);
                            String code = picture.get("code") + "";
                            if (materialCode.equals(code)) {
                                file.put("FILE_PATH", datas.get(j).getPath());
                                file.put("FILE_NAME", "icon-x.png");
                                break;
                            }
                        }
                    } else {
                        int fileSize = files.size();
                        for (int j = 0; j < fileSize; j++) {
                            HashMap<String, Object> fileEntry = files.get(j);
                            String code = fileEntry.get("code") + "";
                            if (materialCode.equals(code)) {
                                MyDataBaseBean.DataEntity data = (MyDataBaseBean.DataEntity) fileEntry.get("data");
                                file.put("FILE_PATH", data.getUCID());
                                file.put("FILE_NAME", data.getNAME());
                                break;
                            }
                        }
                    }

                    // These fields are added even when no attachment matched, so every material
                    // yields one metail entry.
                    file.put("DOCUMENT_ID",material.getMATERIAL_CODE());
                    file.put("URL","");
                    file.put("TYPE","1");
                    file.put("OPERATOR_ID","");
                    file.put("OPERATOR_NAME", bottomName);

                    metail.add(file);
                }
            }

        }
        // 窗口提交
        body.put("metail", metail);
        body.put("windowsub", windowsub);
        // ServiceList
        HashMap<String, Object> service = new HashMap<String, Object>();
        service.put("ApplicantName", bottomName);
        service.put("ApplicantID", cardId);
        service.put("ApplicantMobile", phone);
        service.put("ApplicantAddress", "");
        body.put("servicelist", service);

        SharedPreferences share = getSharedPreferences("kingw", MODE_PRIVATE);
        // The ucid is read from the "kingw" preferences and falls back to the application's stored
        // user id when absent.
        String ucid = share.getString("ucid",MyApplication.get().getStoredUserId());
        body.put("zjhm", cardId);
        body.put("sqrxm", bottomName);
        body.put("lxrphone",phone);
        body.put("userName",userName);
        body.put("ucid", ucid);
        body.put("lxrxm", bottomName);

        HashMap<String, Object> loginInfo = new HashMap<String, Object>();
        loginInfo.put("sptype", "1");
        loginInfo.put("base", "");
        loginInfo.put("identityType","10");
        // When bottomCard or bottomName is empty, a fixed literal string is sent instead, so these
        // keys are never empty.
        if(StringUtils.isEmpty(bottomCard)){
            loginInfo.put("idcardNo1","bottomCard");
            loginInfo.put("idcardNo","bottomCard");
        }else {
            loginInfo.put("idcardNo1",bottomCard);
            loginInfo.put("idcardNo",bottomCard);
        }
        if(StringUtils.isEmpty(bottomName)){
            loginInfo.put("name","name");
        }else {
            loginInfo.put("name",bottomName);
        }
        loginInfo.put("linkPhone1", phone);
        loginInfo.put("linkPhone", phone);
        loginInfo.put("sex", "男");
        loginInfo.put("linkAddress", "济南");
        loginInfo.put("nativePlace", "12");
        loginInfo.put("email", "user@mail.example");
        loginInfo.put("nation", "汉族");
        loginInfo.put("birthday_str", "");
        loginInfo.put("education", "BK");
        loginInfo.put("politicalStatus", "DY");
        loginInfo.put("country", "");
        loginInfo.put("province", "省份");
        loginInfo.put("city", "地级市");
        loginInfo.put("county", "市，县级市，区");
        loginInfo.put("homeAddress", "");
        loginInfo.put("postCode", "");
        body.put("info", loginInfo);



        body.put("objectType", "1");
        // The item fields are copied from the basic info loaded with the material list.
        body.put("powerType" ,  infoBean.getTYPE());
        body.put("itemId" ,infoBean.getITEM_ID());
        body.put("itemCode", infoBean.getITEM_CODE());
        body.put("itemName",infoBean.getITEM_NAME());
        body.put("orgCode",infoBean.getORG_CODE());
        body.put("orgName",infoBean.getORG_NAME());
        body.put("regionCode",infoBean.getREGION_CODE());
        body.put("regionName",infoBean.getREGION_NAME());
        body.put("receiveNum", "");
        body.put("formName", infoBean.getFORM_NAME());
        body.put("InnerCode", "icity365");
        body.put("power_source", "");
        body.put("assort", "1");
        body.put("Transferred","1");
        body.put("state", "sp");
        body.put("ly", "icity365");
        return body;
    }
    /**
     * Fetches the time, builds the token and posts the JSON under "data" to submitSP. A network
     * error closes the dialog and logs without a toast, leaving the screen open. Any response,
     * whether empty, failed or accepted, shows a toast, closes the dialog and calls
     * LoginUtil.jumpLoginBack with the HomeDynamicNewPageFragment class name.
     */
    private void submitData(final String submit) {
        OkHttpUtils.get().url("http://www.gov-portal.example/c/api.inlcity/getDateTime").

                build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dialogManager.closeProgressDialog();
                        ToastUtil.showShortToast(OnlineUploadActivity.this, "提交失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        String encryptedToken = null;
                        try {
                            encryptedToken = TokenUtil.encryptToken(MyApplication.get().getAccessToken(),
                                    response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Logs the full submitted JSON before it is sent.
                        MyApplication.get().logger.e(submit);
                        OkHttpUtils.post().url("http://www.gov-portal.example/c/api.inlcity/submitSP")
                                .addParams("validation", "1")
                                .addParams("access_token",
                                        encryptedToken).addParams("data",submit)
                                .build().writeTimeOut(15000).connTimeOut(15000).readTimeOut(15000).
                                execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        dialogManager.closeProgressDialog();
                                        MyApplication.get().logger.e(e.toString());
                                    }

                                    @Override
                                    public void onResponse(String result) {
                                        MyApplication.get().logger.e(result);
                                        if (StringUtils.isEmpty(result)) {
                                            ToastUtil.showShortToast(OnlineUploadActivity.this, "该功能还没上线，请稍等");
                                        } else {
                                            SubmitSpBean submitSpBean = JsonUtil.getObject(result,SubmitSpBean.class);
                                            // An unparsable reply or a state of 0 gets the same
                                            // toast as an empty reply.
                                            if (submitSpBean == null || submitSpBean.getState()==0){
                                                ToastUtil.showShortToast(OnlineUploadActivity.this, "该功能还没上线，请稍等");
                                            }else {
                                                ToastUtil.showShortToast(OnlineUploadActivity.this, "提交成功");
                                            }
                                        }
                                        // Runs after every response branch, so the dialog is
                                        // always closed and the navigation call always made once
                                        // the server answers.
                                        dialogManager.closeProgressDialog();
                                        LoginUtil.jumpLoginBack(OnlineUploadActivity.this,HomeDynamicNewPageFragment.class.getName());
                                    }
                                });
                    }
                });


    }

}
