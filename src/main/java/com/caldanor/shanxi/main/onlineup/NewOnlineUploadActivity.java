/*
 * Screen for filing an online application: it loads the list of required materials for one item,
 * lets the user attach a camera photo, an album image or a stored file to each material, and
 * finally posts the whole application. Every server call first fetches a time string and combines
 * it with the stored access token through TokenUtil before the real request is sent. loadMaterials
 * fills materials, materialNames and totalCount. Adapter callbacks set currentPos and sid, which
 * onActivityResult and uploadAttachment then read to attach each file to the right row.
 * uploadedFiles and selectedPositions decide whether submitting is allowed, and buildSubmitParams
 * turns them and the intent extras into the JSON that submitApplication posts.
 */
package com.caldanor.shanxi.main.onlineup;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.config.AppStorage;
import com.caldanor.shanxi.base.http.GovRequest;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.base.util.ImageUtils;
import com.caldanor.shanxi.base.util.TokenUtil;
import com.caldanor.shanxi.base.util.LoginUtil;
import com.caldanor.shanxi.base.util.LoadingDialogManager;
import com.caldanor.shanxi.base.util.StringUtils;
import com.caldanor.shanxi.base.util.ToastUtil;
import com.caldanor.shanxi.main.government.bean.MyDataBaseBean;
import com.caldanor.shanxi.main.government.bean.OnlineAccessory;
import com.caldanor.shanxi.main.government.bean.SubmitSpBean;
import com.caldanor.shanxi.main.government.bean.UploadifyBean;
import com.caldanor.shanxi.main.government.fragment.HomeDynamicNewPageFragment;
import com.caldanor.shanxi.main.onlineup.file.UploadFileInfo;
import com.caldanor.shanxi.main.onlineup.adapter.OnlineShowDataAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 在线申报：上传材料并提交申请
 */
public class NewOnlineUploadActivity extends BaseActivity implements View.OnClickListener, OnlineShowDataAdapter.OnItemThisListener, OnlineShowDataAdapter.OnMaterItemDeleteListener, OnlineShowDataAdapter.OnSelectHistoryListener, OnlineShowDataAdapter.OnShowWindowListener {
    /**
     * Request codes compared in onActivityResult; a result arriving with any other code is not
     * handled.
     */
    private static int CAMERA_REQUEST_CODE = 1;
    private static int ALBUM_REQUEST_CODE = 2;

    private RelativeLayout rootLayout;//根布局
    private TextView titleView;
    private ImageView deleteButton;//文件删除
    private TextView allSelectButton;//选中所有
    private RecyclerView recyclerView;//列表
    private TextView submitButton;//提交
    private OnlineShowDataAdapter uploadAdapter;//上传文件适配器

    //个人用
    private String cardId;
    /**
     * Individual-applicant fields stay null until buildSubmitParams reads them from the intent,
     * and it does so only when infoSource is 1.
     */
    private String personName;
    private String personPhone;
    private String bottomName;
    private String bottomCard;

    //项目用
    private String projectName;
    /**
     * Project fields are filled from the intent by buildSubmitParams only when infoSource is 2.
     */
    private String projectNum;
    private String projectAuditNo;
    private String departmentOrg;
    private String projectPhone;
    private String projectContent;

    //法人用
    private String applicantName;
    /**
     * Legal-entity fields are filled from the intent by buildSubmitParams only when infoSource is
     * 3; fillSubmitInfo later overwrites enterType and enterState with their mapped codes.
     */
    private String applicantPhoneNum;
    private String enterName;
    private String enterType;
    private String enterState;
    private String enterAddress;
    private String certificateNo;

    private String itemId;              // 申请的事项ID
    private String itemCode;            // 申请的事项Code
    private String itemName;            // 申请的事项Name
    /**
     * Read from the intent and passed unchanged as is_online_yichuang in the submit payload.
     */
    private String isOnlineYichuang;

    /**
     * Set by loadMaterials from the getPermission response; buildSubmitParams reads its basic item
     * info, so it must be loaded before a submission is built.
     */
    OnlineAccessory accessory;//在线材料

    /**
     * One entry per captured or picked image, holding name, type, bytes, full name and the
     * material code of the row at currentPos.
     */
    public ArrayList<HashMap<String, Object>> pickedPhotos = new ArrayList<>();//已选图片
    public ArrayList<HashMap<String, Object>> historyItems = new ArrayList<>();

    private LoadingDialogManager loadingHelper = LoadingDialogManager.getInstance();//loading
    /**
     * Material id reported by the last onItemThisClick; stored as the sid of each file uploaded
     * afterwards and sent as DOCUMENT_ID at submit.
     */
    private String sid = "";
    /**
     * Also written by onSelectHistoryClick; it indexes materials and materialNames, so it has to
     * stay below the number of loaded materials.
     */
    private int currentPos = 0;//添加文件时 记录当前适配器item位置

    /**
     * Every attached file, whether uploaded or picked from history, with the row position it
     * belongs to; it feeds the metail list and the positions counted at submit.
     */
    private ArrayList<UploadFileInfo> uploadedFiles = new ArrayList<UploadFileInfo>();
    /**
     * Filled by loadMaterials in the same order as the adapter rows, so a row position indexes it
     * directly.
     */
    private ArrayList<OnlineAccessory.DataBean.MaterialsBean> materials = new ArrayList<OnlineAccessory.DataBean.MaterialsBean>();
    /**
     * Holds exactly one inner list per material, created by loadMaterials, so
     * materialNames.get(currentPos) is valid for any loaded row.
     */
    private List<List<String>> materialNames = new ArrayList<>();//每个材料已上传的文件名
    private UploadifyBean uploadifyResult;
    private int materialCount = 0;

    private boolean deleteMode = false;//是否能删除材料
    private boolean allSelected = false;//是否选中 全部选中

    /**
     * Positions are kept as strings so that List.remove with a String removes by value, not
     * through the remove(int) index overload.
     */
    private List<String> selectedPositions = new ArrayList<>(); //存放已经选中的 item的位置
    /**
     * Number of materials from the load; submission needs at least this many entries in
     * selectedPositions.
     */
    private int totalCount = 0;//item总数量
    /**
     * 1 individual, 2 project, 3 legal entity; it picks which extras are read and which info block
     * is built.
     */
    private int infoSource = 1;//判断入口窗口 


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.caldanor.shanxi.R.layout.newactivity_onlinupload);
        Intent intent = getIntent();
        itemId = intent.getStringExtra("item_id");
        itemName = intent.getStringExtra("item_name");
        itemCode = intent.getStringExtra("item_code");
        // Falls back to 1, the individual branch, when the extra is absent.
        infoSource = intent.getIntExtra("infosele", 1);
        isOnlineYichuang = intent.getStringExtra("is_online_yichuang");
        initViews();
        // The materials load is asynchronous, so the list stays empty until its response arrives.
        loadMaterials();
    }

    // 初始化Views和变量
    private void initViews() {
        titleView = findViewById(R.id.title_new);
        titleView.setText(getResources().getString(R.string.upload_title));
        rootLayout = findViewById(R.id.newup_linearlayout);//根布局
        allSelectButton = findViewById(R.id.online_all_btn);//选中所有
        allSelectButton.setOnClickListener(this);
        submitButton = findViewById(R.id.tv_write_evaluate);//提交
        submitButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.online_showdate_recyclerview);//列表控件
        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);//创建布局对象
        recyclerView.setLayoutManager(lm);
        // The adapter starts with no rows; loadMaterials supplies them later through
        // setUpShowDate.
        uploadAdapter = new OnlineShowDataAdapter(this, null, rootLayout);
        recyclerView.setAdapter(uploadAdapter);
        // The activity receives row clicks, window-mark toggles, file deletions and history picks,
        // which keep currentPos, sid, uploadedFiles and selectedPositions in step with the list.
        uploadAdapter.setShowThisListener(this);//条目
        uploadAdapter.setShowWindowListener(this);
        uploadAdapter.onMaterItemDeleteListener(this);
        uploadAdapter.onSelectHistoryListener(this);

        deleteButton = findViewById(R.id.top_delete);//编辑
        deleteButton.setOnClickListener(this);
    }

    /**
     * Handles a returned camera or album image: marks the current material row as having a
     * picture, writes a scaled copy sized to the screen, reads the image bytes and hands them to
     * uploadAttachment as a one-element JSON list. Cancelled results do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String fullPath = "";
        String photoName = "";
        int width = 0;
        int expendW = 0;

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_REQUEST_CODE) {

                loadingHelper.showProgressDialog(this, "", "保存信息中");
                ArrayList<OnlineAccessory.DataBean.MaterialsBean> materialList = materials;

                // currentPos was set by the adapter's row click before the image was requested; it
                // selects which material receives the image.
                int p = currentPos;
                OnlineAccessory.DataBean.MaterialsBean materialsBean = materialList.get(p);
                materialsBean.setSelected(true);//使该条目有添加选项
                materialsBean.setPic(true);
                materialList.set(p, materialsBean);
                uploadAdapter.upDataView(materialList);
                // The camera wrote to a file whose name the adapter chose, so the path is rebuilt
                // from that name under the storage root.
                photoName = uploadAdapter.photoFileName;
                fullPath = AppStorage.rootPath + photoName;

                //获取相片拍摄角度
                ImageUtils.readPictureDegree(fullPath);

                // A 60dp margin on each side converted to pixels; on a 1080 px wide screen at
                // density 3.0, expendW is 180 and width is 1080 - 360 = 720.
                expendW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                        NewOnlineUploadActivity.this.getResources().getDisplayMetrics());

                width = this.getWindowManager().getDefaultDisplay().getWidth() - expendW * 2;

                Bitmap bitmap = ImageUtils.convertToBitmap(fullPath, width, width);//按照图片固定宽度 按宽高比缩放图片

                // The scaled bitmap goes to a new timestamp-named PNG, and in the camera case that
                // new file, not the original photo, is what gets read and uploaded.
                fullPath = AppStorage.rootPath + System.currentTimeMillis() + ".png";
                ImageUtils.savePhotoToSDCard(bitmap, fullPath);

                File tempFile = new File(fullPath);
                try {
                    byte[] buffer = new byte[(int) tempFile.length()];
                    FileInputStream file = new FileInputStream(tempFile);
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    // Copies the file through a 2048-byte buffer until read returns -1, so a file
                    // of any length ends up whole in fileContent.
                    byte[] b = new byte[2048];
                    int len = file.read(b);
                    while (len != -1) {
                        os.write(b, 0, len);
                        len = file.read(b);
                    }
                    file.close();
                    byte[] fileContent = os.toByteArray();

                    HashMap<String, Object> eachPickedPhoto = new HashMap<>();
                    // The name loses its .jpg suffix while fileType keeps the dot, so IMG_1.jpg
                    // becomes fileName IMG_1 with fileType .jpg.
                    eachPickedPhoto.put("fileName", photoName.replace(".jpg", ""));
                    eachPickedPhoto.put("fileType", ".jpg");
                    eachPickedPhoto.put("fileContent", fileContent);
                    eachPickedPhoto.put("fullName", photoName);
                    eachPickedPhoto.put("code", materials.get(p).getMATERIAL_CODE());
                    pickedPhotos.add(eachPickedPhoto);
                    //准备图片上传

                    List<Map<String, Object>> fileList = new ArrayList<Map<String, Object>>();
                    // The upload body is a list with one map carrying the same four keys as the
                    // picked-photo record, without the material code.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("fileName", photoName.replace(".jpg", ""));
                    map.put("fileType", ".jpg");
                    map.put("fileContent", fileContent);
                    map.put("fullName", photoName);
                    fileList.add(map);
                    String attachment = JSON.toJSONString(fileList);
                    //上传
                    uploadAttachment(attachment);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (requestCode == ALBUM_REQUEST_CODE) {
                // A null intent means no image came back, and nothing happens.
                if (data != null) {
                    loadingHelper.showProgressDialog(this, "", "保存信息中");
                    ArrayList<OnlineAccessory.DataBean.MaterialsBean> materialList = materials;
                    int p = currentPos;

                    // Unlike the camera branch, the row is only marked when materials have been
                    // loaded.
                    if (materialList != null && materialList.size() != 0) {
                        OnlineAccessory.DataBean.MaterialsBean materialsBean = materialList.get(p);
                        materialsBean.setSelected(true);//使该条目
                        materialsBean.setPic(true);
                        materialList.set(p, materialsBean);
                        uploadAdapter.upDataView(materialList);
                    }

                    //获取选择图片的Uri
                    data.getData();
                    fullPath = ImageUtils.getPath(this, data.getData());//此方法为工具类
                    // Splits the path at its last slash and last dot; /sdcard/DCIM/a.b.png gives
                    // fullName a.b.png, photoName a.b and extensionName png, without the dot the
                    // camera branch uses.
                    String fullName = fullPath.substring(fullPath.lastIndexOf("/") + 1, fullPath.length());
                    photoName = fullPath.substring(fullPath.lastIndexOf("/") + 1, fullPath.lastIndexOf("."));
                    String extensionName = fullPath.substring(fullPath.lastIndexOf(".") + 1, fullPath.length());

                    //获取相片拍摄角度
                    ImageUtils.readPictureDegree(fullPath);

                    expendW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                            NewOnlineUploadActivity.this.getResources().getDisplayMetrics());

                    width = this.getWindowManager().getDefaultDisplay().getWidth() - expendW * 2;

                    Bitmap bitmap = ImageUtils.convertToBitmap(fullPath, width, width);//按照图片固定宽度 按宽高比缩放图片

                    ImageUtils.savePhotoToSDCard(bitmap, AppStorage.rootPath + System.currentTimeMillis() + ".png");

                    // 上传的是所选的原图
                    File tempFile = new File(fullPath);
                    try {
                        byte[] buffer = new byte[(int) tempFile.length()];
                        FileInputStream file = new FileInputStream(tempFile);
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        byte[] b = new byte[2048];
                        int len = file.read(b);
                        while (len != -1) {
                            os.write(b, 0, len);
                            len = file.read(b);
                        }
                        file.close();
                        byte[] fileContent = os.toByteArray();

                        HashMap<String, Object> eachPickedPhoto = new HashMap<>();
                        eachPickedPhoto.put("fileName", photoName);
                        eachPickedPhoto.put("fileType", extensionName);
                        eachPickedPhoto.put("fileContent", fileContent);
                        eachPickedPhoto.put("fullName", fullName);

                        // The material code falls back to an empty string when no materials are
                        // loaded.
                        if (materials == null || materials.size() == 0) {
                            eachPickedPhoto.put("code", "");
                        } else {
                            eachPickedPhoto.put("code", materials.get(p).getMATERIAL_CODE());
                        }

                        pickedPhotos.add(eachPickedPhoto);
                        //准备图片上传
                        List<Map<String, Object>> fileList = new ArrayList<Map<String, Object>>();
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("fileName", photoName);
                        map.put("fileType", extensionName);
                        map.put("fileContent", fileContent);
                        map.put("fullName", fullName);
                        fileList.add(map);
                        String attachment = JSON.toJSONString(fileList);
                        uploadAttachment(attachment);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

        }
    }

    /**
     * Assembles the submit payload from the loaded item info, the applicant data in the intent
     * extras and uploadedFiles; the caller serializes the returned map with fastjson.
     */
    private HashMap<String, Object> buildSubmitParams() {

        HashMap<String, Object> requestMap = new HashMap<String, Object>();
        OnlineAccessory.DataBean.ItemBasicInfoBean basic = accessory.getData().getItemBasicInfo();
        // 表单编号:
        requestMap.put("formId", basic.getFORM_ID() + "");
        // 流程编号:
        requestMap.put("dataId", "");


        List<Map<String, Object>> metailList = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> windowSubList = new ArrayList<Map<String, Object>>();

        String ucid = "";
        // Extras are re-read on every build, and only the branch matching infoSource fills its
        // fields.
        Intent intent = getIntent();
        if (infoSource == 1) {//1:个人用户 2：项目用户 3：法人用户
            cardId = intent.getStringExtra("card_id");
            personName = intent.getStringExtra("name");
            personPhone = intent.getStringExtra("phone");
            bottomCard = intent.getStringExtra("bottom_card");
            bottomName = intent.getStringExtra("bottom_name");
        } else if (infoSource == 3) {
            applicantName = intent.getStringExtra("user_name2");
            applicantPhoneNum = intent.getStringExtra("phone_num2");
            enterAddress = intent.getStringExtra("enter_add");
            certificateNo = intent.getStringExtra("number2");
            enterName = intent.getStringExtra("enter_name");
            enterState = intent.getStringExtra("enter_state");
            enterType = intent.getStringExtra("spinner_type");

        } else if (infoSource == 2) {
            projectName = intent.getStringExtra("project_name_edt");
            projectNum = intent.getStringExtra("project_num_edt");
            projectAuditNo = intent.getStringExtra("project_audit_edt");
            departmentOrg = intent.getStringExtra("depar_org_edt");
            projectPhone = intent.getStringExtra("phone_num3");
            projectContent = intent.getStringExtra("project_content_edt");
        }
        // 申请人信息
        Map<String, Object> serviceMap = new HashMap<String, Object>();
        // servicelist always uses the individual fields, which stay null for project and
        // legal-entity entries.
        serviceMap.put("ApplicantName", bottomName);//申请人姓名
        serviceMap.put("ApplicantID", cardId);//申请人证件号
        serviceMap.put("ApplicantMobile", personPhone);//申请人手机号码
        serviceMap.put("ApplicantAddress", "");//申请人地址
        requestMap.put("servicelist", serviceMap);
        // ucid comes from the kingw preferences and falls back to the application's stored user id
        // when that key is absent.
        SharedPreferences preferences = this.getSharedPreferences("kingw", Activity.MODE_PRIVATE);
        ucid = preferences.getString("ucid", MyApplication.get().getStoredUserId());


        // The same six keys are set in every branch, each from that applicant type's own fields;
        // project entries take card number and name from MyApplication.
        if (infoSource == 1) {
            requestMap.put("zjhm", cardId);
            requestMap.put("sqrxm", bottomName);
            requestMap.put("lxrphone", personPhone);
            requestMap.put("userName", personName);
            requestMap.put("ucid", ucid);
            requestMap.put("lxrxm", bottomName);
        } else if (infoSource == 3) {
            requestMap.put("zjhm", certificateNo);
            requestMap.put("sqrxm", applicantName);
            requestMap.put("lxrphone", applicantPhoneNum);
            requestMap.put("userName", applicantName);
            requestMap.put("ucid", ucid);
            requestMap.put("lxrxm", applicantName);

        } else if (infoSource == 2) {
            requestMap.put("zjhm", MyApplication.get().getUserCard());
            requestMap.put("sqrxm", MyApplication.get().getRealName());
            requestMap.put("lxrphone", projectPhone);
            requestMap.put("userName", MyApplication.get().getRealName());
            requestMap.put("ucid", ucid);
            requestMap.put("lxrxm", MyApplication.get().getRealName());
        }
        // One metail entry per attached file; DOCUMENT_ID carries the sid stored with that file,
        // which is the clicked row's id for uploads and the material code for history picks.
        for (int i = 0; i < uploadedFiles.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("FILE_PATH", uploadedFiles.get(i).getPath());// 文件路径
            map.put("FILE_NAME", uploadedFiles.get(i).getUfilename());// 文件名称
            map.put("DOCUMENT_ID", uploadedFiles.get(i).getSid());// 材料ID
            map.put("URL", "");// URL
            map.put("TYPE", "1");// 文件类型
            map.put("OPERATOR_ID", MyApplication.get().getStoredUserId());// 操作人ID
            map.put("OPERATOR_NAME", bottomName);// 操作人姓名
            metailList.add(map);// 附件集合
        }
        requestMap.put("metail", metailList);
        // windowsub is always sent as an empty list.
        requestMap.put("windowsub", windowSubList);

        // 申请信息
        HashMap<String, Object> info = new HashMap<String, Object>();
        // For legal entities this call also rewrites enterType and enterState in place.
        fillSubmitInfo(info);
        // 组装信息
        requestMap.put("info", info);
        // 类型 1、个人 2、项目 3、法人
        requestMap.put("objectType", infoSource);
        // ITEM_PERMISSION
        requestMap.put("powerType", basic.getTYPE());
        // 事项id
        requestMap.put("itemId", basic.getITEM_ID());
        // 事项编号
        requestMap.put("itemCode", basic.getITEM_CODE());
        // 事项名称
        requestMap.put("itemName", basic.getITEM_NAME());
        // 办理部门编号
        requestMap.put("orgCode", basic.getORG_CODE());
        // 办理部门名称
        requestMap.put("orgName", basic.getORG_NAME());
        // 行政区划码
        requestMap.put("regionCode", basic.getREGION_CODE());
        // 行政区划名称
        requestMap.put("regionName", basic.getREGION_NAME());
        // 受理编号
        requestMap.put("receiveNum", "");
        requestMap.put("formName", basic.getFORM_NAME());
        // 内部受理编号
        requestMap.put("InnerCode", "");
        // 办件来源
        requestMap.put("power_source", "");
        // Fixed values sent with every submission, whatever the applicant type.
        requestMap.put("assort", "1");
        requestMap.put("Transferred", "1");
        requestMap.put("state", "sp");
        requestMap.put("ly", "icity365");
        requestMap.put("is_online_yichuang", isOnlineYichuang);
        return requestMap;
    }


    // 设置提交的信息
    private void fillSubmitInfo(HashMap<String, Object> info) {
        // Builds the per-type info block; an infoSource other than 1, 2 or 3 leaves info empty.
        if (infoSource == 1) {
            info.put("sptype", "1");//1、自然人 2、项目 3、法人
            info.put("base", "");
            //证件类型
            info.put("identityType", "10");
            // An empty card number or name is replaced by a fixed literal, so the value read from
            // the intent is not sent as it is.
            if (StringUtils.isEmpty(bottomCard)) {
                info.put("idcardNo1", "bottomCard");//证件号码
                info.put("idcardNo", "bottomCard");//证件号码

            } else {
                info.put("idcardNo1", bottomCard);//证件号码
                info.put("idcardNo", bottomCard);//证件号码
            }

            if (StringUtils.isEmpty(bottomName)) {
                info.put("name", "name");//姓名
            } else {
                info.put("name", bottomName);//姓名
            }

            info.put("linkPhone1", personPhone);//手机号
            info.put("linkPhone", personPhone);//手机号

            // The remaining personal fields are constants and do not come from the user's input.
            info.put("sex", "男");//性别
            info.put("linkAddress", "济南");//联系住址
            info.put("nativePlace", "12");//户籍地
            info.put("email", "applicant@mail.example");//邮箱
            info.put("nation", "汉族");//民族
            info.put("birthday_str", "");//出生日期 yyyy-MM-dd
            info.put("education", "BK");//文化程度
            info.put("politicalStatus", "DY");//政治面貌
            info.put("country", "");//国家
            info.put("province", "省份");//省级行政单位
            info.put("city", "地级市");//地级行政单位
            info.put("county", "市，县级市，区");//县级行政单位、县级市、区
            info.put("homeAddress", "");//户籍地址
            info.put("postCode", "");

        } else if (infoSource == 3) {//法人用户

            info.put("sptype", "3");//1、自然人 2、项目 3、法人
            info.put("base", "");
            info.put("orgName", enterName);//机构名称
            info.put("creditCode", "");//统一社会信用代码
            info.put("orgCode", "");//证件号码
            info.put("orgCodeAwardDate_str", "");//发证日期	yyyy-MM-dd
            info.put("orgCodeAwardOrg", "");//发证机关
            info.put("orgCodeValidPeriodStart_str", "");//有效期(开始时间) yyyy-MM-dd
            info.put("orgCodeValidPeriodEnd_str", "");//有效期(结束时间) yyyy-MM-dd
            // Type and state below are mapped from their displayed Chinese labels to English
            // codes, overwriting the fields themselves; a label outside the list is sent
            // unchanged. Because the field then holds the code, a second call, as onClick makes,
            // matches no label and leaves it as it is.
            info.put("orgEnglishName", "");//英文名

            //组织机构类型
            if (enterType.equals("企业")) {
                enterType = "Enterprise";
            } else if (enterType.equals("政府机关")) {
                enterType = "GovDept";
            } else if (enterType.equals("事业单位")) {
                enterType = "Institutions";
            } else if (enterType.equals("社会团体")) {
                enterType = "SocialOrg";
            }
            info.put("orgType", enterType);//组织机构类型

            //机构现状
            if (enterState.equals("设立")) {
                enterState = "Register";
            } else if (enterState.equals("变更")) {
                enterState = "Change";
            } else if (enterState.equals("注销")) {
                enterState = "Deregister";
            } else if (enterState.equals("吊销")) {
                enterState = "Revoke";
            } else if (enterState.equals("其他")) {
                enterState = "Other";
            }

            info.put("orgActuality", enterState);//机构现状
            info.put("enterpriseSortCode", "");//企业行业代码
            info.put("enterpriseSortName", "");//企业行业名称
            info.put("legalPerson", "");//法定代表人 、负责人
            info.put("legalPersonType", "");//法定代表人证件类型
            info.put("certificateName", "身份证");//证件名称
            info.put("certificateNo1", "");//证件号码
            // Only certificateNo carries the number; certificateNo1 stays empty.
            info.put("certificateNo", certificateNo);//证件号码
            info.put("contactPhone1", applicantPhoneNum);//联系人电话
            info.put("contactPhone", applicantPhoneNum);//联系人电话
            info.put("linkMan", applicantName);//联系人
            info.put("registerDate_str", "");//注册时间 yyyy-MM-dd
            info.put("registerAddress", enterAddress);//注册地址
            info.put("businessScope", "");//经营范围

        } else if (infoSource == 2) {//项目用户2
            info.put("sptype", "2");//1、自然人 2、项目 3、法人
            info.put("base", "");
            // Project values come from the intent extras, except the contact name, which is taken
            // from MyApplication's real name.
            info.put("projectName", projectName);//项目名称
            info.put("projectCode", projectNum);//项目代码
            info.put("projectAllowedNo", projectAuditNo);//批准文号
            info.put("contractor", departmentOrg);//建设单位
            //联系人
            info.put("linkMan", MyApplication.get().getRealName());
            MyApplication.get().logger.log(MyApplication.get().getRealName());
            info.put("linkPhone1", projectPhone);//项目联系人手机
            info.put("linkPhone", projectPhone);//项目联系人手机
            info.put("investment", "");//项目建设投资
            info.put("areaAll", "");//总用地面积
            info.put("areaBuild", "");//总建筑面积
            info.put("location", "");//建设地点
            info.put("projectContent", projectContent);//建设内容
        }
    }


    //上传文件
    private void uploadAttachment(String attachment) {
        // Two-step upload: GovRequest first fetches the time string, then the attachment JSON is
        // posted with a token derived from it, using 15-second write, connect and read timeouts.
        MyApplication.get().logger.log("请求参数=" + attachment);
        new GovRequest("http://www.gov-portal.example/c/api.inlcity/getDateTime", "uploadify") {
            @Override
            public void onGovSuccess(String encrytime) {
                String accessTokenTemp = null;
                try {
                    accessTokenTemp = TokenUtil.encryptToken(MyApplication.get().getAccessToken(), encrytime);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                OkHttpUtils.post().url("http://www.gov-portal.example/c/api.inlcity/uploadify")
                        .addParams("access_token", accessTokenTemp)
                        .addParams("attachment", attachment)
                        .build().writeTimeOut(15000).connTimeOut(15000).readTimeOut(15000).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                        MyApplication.get().logger.log("111_upFileload");
                        MyApplication.get().logger.log(e.toString());
                        // Every failure path closes the progress dialog opened in onActivityResult
                        // before showing the toast.
                        loadingHelper.closeProgressDialog();
                        ToastUtil.showShortToast(NewOnlineUploadActivity.this, "提交失败");
                    }

                    @Override
                    public void onResponse(String response) {

                        MyApplication.get().logger.log(response);
                        if (StringUtils.isEmpty(response)) {
                            MyApplication.get().logger.log("222__upFileload");
                            loadingHelper.closeProgressDialog();
                            ToastUtil.showShortToast(NewOnlineUploadActivity.this, "提交失败");
                            return;
                        }

                        // A reply that fails to parse and one with state 0 are both treated as
                        // failure.
                        uploadifyResult = JsonUtil.getObject(response, UploadifyBean.class);

                        if (uploadifyResult == null || uploadifyResult.getState() == 0) {
                            MyApplication.get().logger.log("333__upFileload");
                            loadingHelper.closeProgressDialog();
                            ToastUtil.showShortToast(NewOnlineUploadActivity.this, "提交失败");
                        } else {
                            MyApplication.get().logger.log("提交成功");
                            String path;
                            String url;
                            // Only the first returned entry is used, matching the single file sent
                            // per request.
                            path = uploadifyResult.getData().get(0).getPath();
                            url = uploadifyResult.getData().get(0).getUrl();
                            UploadFileInfo uploadedFile = new UploadFileInfo();
                            // currentPos and sid are read when the response arrives, so the file
                            // is recorded under whichever row was last clicked by then.
                            uploadedFile.setItempos(currentPos);
                            uploadedFile.setPath(path);
                            uploadedFile.setSid(sid);
                            // The returned URL doubles as the file name, which is what
                            // onMaterItemDeleteClick later matches against.
                            uploadedFile.setUfilename(url);
                            uploadedFiles.add(uploadedFile);
                            // Appending to the row's name list and passing the whole list lets the
                            // adapter redraw that row's files.
                            materialNames.get(currentPos).add(url);
                            uploadAdapter.setMaterList(materialNames, currentPos);
                            MyApplication.get().logger.log(uploadedFiles.size() + "itempos:" + currentPos);
                            loadingHelper.closeProgressDialog();
                            ToastUtil.showShortToast(NewOnlineUploadActivity.this, "提交成功");
                        }
                    }
                });
            }

            @Override
            public void onGovError(Call call, Exception e) {
                loadingHelper.closeProgressDialog();
                ToastUtil.showShortToast(NewOnlineUploadActivity.this, "提交失败");
            }
        };

    }

    //加载在线材料接口
    private void loadMaterials() {

        // The first GET returns the time string fed to TokenUtil; if it fails the screen is
        // closed.
        OkHttpUtils.get()
                .url("http://www.gov-portal.example/c/api.inlcity/getDateTime")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showShortToast(NewOnlineUploadActivity.this, "服务器异常,获取列表失败！");
                        finish();
                    }

                    @Override
                    public void onResponse(String response) {

                        String accessTokenTemp = null;
                        try {
                            accessTokenTemp = TokenUtil.encryptToken(MyApplication.get().getAccessToken(), response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Materials are requested by itemCode; network errors close the screen,
                        // while an empty or unparsable body only shows a toast and leaves the list
                        // empty.
                        OkHttpUtils.post().url("http://www.gov-portal.example/c/api.inlcity/getPermission")
                                .addParams("validation", "1")
                                .addParams("access_token", accessTokenTemp)
                                .addParams("itemCode", itemCode)
                                .build().writeTimeOut(15000).connTimeOut(15000).readTimeOut(15000).execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtil.showShortToast(NewOnlineUploadActivity.this, "服务器异常,获取列表失败！");
                                finish();
                            }

                            @Override
                            public void onResponse(String response) {

                                MyApplication.get().logger.log(response);
                                if (StringUtils.isEmpty(response)) {
                                    ToastUtil.showShortToast(NewOnlineUploadActivity.this, "获取列表失败");
                                    return;
                                }

                                accessory = JsonUtil.getObject(response, OnlineAccessory.class);
                                if (accessory == null) {
                                    ToastUtil.showShortToast(NewOnlineUploadActivity.this, "获取列表失败");
                                    return;
                                }

                                //获取
                                OnlineAccessory.DataBean data = accessory.getData();
                                if (data == null) {
                                    ToastUtil.showShortToast(NewOnlineUploadActivity.this, "获取列表失败");
                                    return;
                                }

                                List<OnlineAccessory.DataBean.MaterialsBean> mlist = data.getMaterials();
                                // Each material gets one empty name list, keeping materialNames
                                // index-aligned with materials and the adapter rows.
                                materials.addAll(mlist);
                                materialCount = materials.size();
                                for (int i = 0; i < materialCount; i++) {
                                    materialNames.add(new ArrayList<String>());
                                }

                                // totalCount is the row count the submit check compares against.
                                totalCount = mlist.size();
                                uploadAdapter.setUpShowDate(mlist);

                            }
                        });
                    }
                });
    }

    /**
     * Posts the serialized application the same way: time string, derived token, then submitSP
     * with 9-second timeouts; type is only logged.
     */
    private void submitApplication(String data, int type) {

        MyApplication.get().logger.log(type);
        MyApplication.get().logger.log(data);

        OkHttpUtils.get()
                .url("http://www.gov-portal.example/c/api.inlcity/getDateTime")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showShortToast(NewOnlineUploadActivity.this, "提交失败");
                    }

                    @Override
                    public void onResponse(String response) {

                        String accessTokenTemp = null;
                        try {
                            accessTokenTemp = TokenUtil.encryptToken(MyApplication.get().getAccessToken(), response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        OkHttpUtils.post().url("http://www.gov-portal.example/c/api.inlcity/submitSP")
                                .addParams("validation", "1")
                                .addParams("access_token", accessTokenTemp)
                                .addParams("data", data)
                                .build().writeTimeOut(9000).connTimeOut(9000).readTimeOut(9000).execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                // A network error here only closes the progress dialog, with no
                                // toast.
                                loadingHelper.closeProgressDialog();

                            }

                            @Override
                            public void onResponse(String response) {
                                MyApplication.get().logger.log(response);
                                // Empty, unparsable and state-0 replies all show the same toast
                                // and leave the screen open.
                                if (StringUtils.isEmpty(response)) {
                                    ToastUtil.showShortToast(NewOnlineUploadActivity.this, "该功能还没上线，请稍等");
                                    return;
                                }

                                SubmitSpBean submitResult = JsonUtil.getObject(response, SubmitSpBean.class);
                                if (submitResult == null || submitResult.getState() == 0) {
                                    ToastUtil.showShortToast(NewOnlineUploadActivity.this, "该功能还没上线，请稍等");
                                } else {
                                    String password = submitResult.getData().getPassword();
                                    String receiveNum = submitResult.getData().getReceiveNum();
                                    // The returned receiveNum and password become query parameters
                                    // of the detail page, which is then encoded as a QR code of
                                    // size 300.
                                    String detailUrl = "http://www.gov-portal.example/mobile/eventSchedule/eventDetail?receiveNum=" + receiveNum + "&pwd=" + password;

                                    //显示二维码界面
                                    loadingHelper.closeProgressDialog();
                                    final QrCodeDialog dialog = new QrCodeDialog(NewOnlineUploadActivity.this.context);
                                    // The dialog shows the number and password; confirming
                                    // dismisses it and calls LoginUtil.jumpLoginBack with
                                    // HomeDynamicNewPageFragment's class name, while the other
                                    // button only dismisses.
                                    dialog.setMessage("流水号：" + receiveNum + "\n密码：" + password + "\n请保存二维码或者流水号与密码").setImage(QrCodeUtils.createQRCode(detailUrl, 300)).setSingle(true).setOnClickBottomListener(new QrCodeDialog.OnClickBottomListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            dialog.dismiss();

                                            LoginUtil.jumpLoginBack(NewOnlineUploadActivity.this, HomeDynamicNewPageFragment.class.getName());
                                        }

                                        @Override
                                        public void onNegtiveClick() {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                }
                            }
                        });
                    }
                });

    }


    /**
     * Row click from the adapter: records which row and material id the next camera or album
     * result belongs to.
     */
    @Override
    public void onItemThisClick(int position, String sid) {
        this.sid = sid;
        currentPos = position;
    }

    /**
     * Attaching a stored file needs no upload: the entry is recorded directly with the material
     * code as sid, the stored NAME as file name and DOCID as path, then shown under row cpos.
     */
    @Override
    public void onSelectHistoryClick(OnlineAccessory.DataBean.MaterialsBean materialData, MyDataBaseBean.DataEntity data, int cpos) {
        UploadFileInfo uploadedFile = new UploadFileInfo();
        currentPos = cpos;
        uploadedFile.setItempos(currentPos);
        MyApplication.get().logger.log(cpos);
        uploadedFile.setSid(materialData.getMATERIAL_CODE());
        uploadedFile.setUfilename(data.getNAME());
        uploadedFile.setPath(data.getDOCID());
        uploadedFiles.add(uploadedFile);
        materialNames.get(currentPos).add(data.getNAME());
        uploadAdapter.setMaterList(materialNames, currentPos);

    }

    /**
     * Toggles a row's window mark; positions are added as strings and removed by value.
     */
    @Override
    public void onShowWindowClick(int position, boolean add) {
        if (add) {
            MyApplication.get().logger.log(add);
            MyApplication.get().logger.log(selectedPositions.size());
            selectedPositions.add(String.valueOf(position));
        } else {
            MyApplication.get().logger.log(selectedPositions.size());
            selectedPositions.remove(String.valueOf(position));
        }
    }

    /**
     * Removes every attached file whose name equals filename and unmarks the row each one belonged
     * to; the passed itempos is replaced by the stored position of the match.
     */
    @Override
    public void onMaterItemDeleteClick(String filename, int itempos) {
        // Walking backwards means removing entry i only shifts entries already checked, so no
        // match is skipped.
        for (int i = uploadedFiles.size() - 1; i >= 0; i--) {
            if (filename.equals(uploadedFiles.get(i).getUfilename())) {
                itempos = uploadedFiles.get(i).getItempos();
                uploadedFiles.remove(uploadedFiles.get(i));
                // Since window marks share selectedPositions, this also clears a window mark the
                // user set on that row.
                selectedPositions.remove(String.valueOf(itempos));
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // The adapter is told the new mode first, then deleteMode flips; both branches end
            // with deleteMode negated.
            case R.id.top_delete:
                uploadAdapter.showifvisible(!deleteMode);
                if (deleteMode) {
                    deleteMode = false;
                } else {
                    deleteMode = true;
                    break;
                }
                break;

            case R.id.online_all_btn://全选

                // Deselecting clears every position, including rows added for uploaded files at an
                // earlier submit attempt; those are added again on the next submit.
                if (allSelected) {
                    allSelected = false;
                    Drawable drawable = this.getResources().getDrawable(R.drawable.upload_window);
                    allSelectButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    selectedPositions.clear();
                    uploadAdapter.setsubwindow(selectedPositions);
                } else {
                    allSelected = true;
                    Drawable drawable = this.getResources().getDrawable(R.drawable.upload_window_all);
                    allSelectButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    //放入position到 list
                    for (int i = 0; i < totalCount; i++) {
                        // The contains check adds only missing positions from 0 to totalCount - 1,
                        // so none is counted twice.
                        if (!selectedPositions.contains(String.valueOf(i))) {
                            selectedPositions.add(String.valueOf(i));
                        }
                    }
                    uploadAdapter.setsubwindow(selectedPositions);

                }

                break;
            case R.id.tv_write_evaluate://提交

                Boolean flag = true;

                // Every row with at least one attached file counts as handled, so its position is
                // added before the check.
                for (int i = 0; i < uploadedFiles.size(); i++) {
                    if (!selectedPositions.contains(String.valueOf(uploadedFiles.get(i).getItempos()))) {
                        selectedPositions.add(String.valueOf(uploadedFiles.get(i).getItempos()));
                    }
                }

                // Submitting needs at least totalCount marked positions; with 3 materials, files
                // on rows 0 and 2 plus a window mark on row 1 give 3 and pass, while files on row
                // 0 alone give 1 and show the toast.
                if (selectedPositions.size() >= totalCount) {

                    // The payload is built once for logging and again for sending; since the
                    // legal-entity mapping leaves already mapped codes alone, both builds give the
                    // same JSON.
                    String data = JSON.toJSONString(buildSubmitParams());

                    MyApplication.get().logger.log(totalCount);
                    MyApplication.get().logger.log(selectedPositions.size());
                    MyApplication.get().logger.log(data);

                    submitApplication(JSON.toJSONString(buildSubmitParams()), 1);

                } else {
                    MyApplication.get().logger.log(totalCount);
                    MyApplication.get().logger.log(selectedPositions.size());
                    ToastUtil.showShortToast(this.context, "请选择文件或者选择窗口提交");
                }

            default:
                break;
        }

    }
}
