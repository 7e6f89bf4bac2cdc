/*
 * Dispatches analytics calls to the partner selected by the ANALYSIS_SDK_TYPE config value: "gdt"
 * selects GdtPartners, "jrtt" selects JrttPartners, and any other value or null reaches neither.
 * initObject must run first to read that value. Each partner is built on first use by
 * productPartners and then cached, so later calls reuse the same object and the state init gave
 * it.
 */
package com.dravevik.loggsdk.analysis;

import android.app.Activity;
import android.content.Context;

import com.dravevik.loggsdk.logic.PayInfo;
import com.dravevik.loggsdk.utils.LogUtil;
import com.dravevik.loggsdk.utils.XmlTools;

public class AnalysisManager implements IAnalysisPartners{

    public enum AnalysisType{
        GDT, TOUTIAO
    }

    private static final String GDT = "gdt";
    private static final String TOUTIAO = "jrtt";
    private static final String ANALYSIS_SDK_TYPE = "ANALYSIS_SDK_TYPE";

    /**
     * Created lazily inside the synchronized newInstance.
     */
    private static AnalysisManager mInstance = null;
    private IAnalysisPartners mJrttPartners;
    private IAnalysisPartners mGdtPartners;
    private String mAnalysisType;
    private Context mContext;

    private AnalysisManager(){

    }

    /**
     * Despite the name, it returns the one shared instance after the first call.
     */
    public static synchronized AnalysisManager newInstance(){
        if(mInstance == null){
            mInstance = new AnalysisManager();
        }
        return mInstance;
    }

    public void initObject(Context context) {
        mContext = context;

        mAnalysisType = XmlTools.getXmlTagWithKey(mContext, ANALYSIS_SDK_TYPE);
        LogUtil.d("AnalysisManager type " + mAnalysisType);
    }

    @Override
    public void init(Context context, AnalysisInfo analysisInfo) {
        // init and register catch partner exceptions, such as the jrtt numeric aid check, and only
        // print them. login, onPause, onResume and payComplete have no catch, so failures there
        // propagate to the caller.
        try {
            if (useGdtSdk()) {
                getGdtPartners().init(context, analysisInfo);
            }
            if (useJrttSdk()) {
                getJrttPartners().init(context, analysisInfo);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void active(Context context) {
        try {
            if (useGdtSdk()) {
                getGdtPartners().active(context);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void register(String...args) {
        try {
            if (useGdtSdk()) {
                // The gdt partner gets no args, while the jrtt partner reads args[0]; an empty
                // args array throws there and is caught below.
                getGdtPartners().register();
            }
            if (useJrttSdk()) {
                getJrttPartners().register(args);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void login(String... args) {
        // Login is forwarded only to jrtt; with gdt selected it does nothing.
        if(useJrttSdk()){
            getJrttPartners().login(args);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if(useJrttSdk()){
            getJrttPartners().onPause(activity);
        }
        if(useGdtSdk()){
            getGdtPartners().onPause(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if(useJrttSdk()){
            getJrttPartners().onResume(activity);
        }
        if(useGdtSdk()){
            getGdtPartners().onResume(activity);
        }
    }

    public boolean useGdtSdk() {
        // The constant is the receiver, so a null type returns false instead of throwing.
        return GDT.equals(mAnalysisType);
    }

    public boolean useJrttSdk(){
        return TOUTIAO.equals(mAnalysisType);
    }

    public IAnalysisPartners getGdtPartners() {
        if (mGdtPartners == null) {
            mGdtPartners = productPartners(AnalysisType.GDT);
        }

        return mGdtPartners;
    }

    private IAnalysisPartners getJrttPartners(){
        if (mJrttPartners == null) {
            mJrttPartners = productPartners(AnalysisType.TOUTIAO);
        }

        return mJrttPartners;
    }

    /**
     * Returns null for any other type, but both callers pass fixed GDT or TOUTIAO values.
     */
    public static IAnalysisPartners productPartners(AnalysisType type) {
        return type == AnalysisType.GDT ? new GdtPartners() :
                type == AnalysisType.TOUTIAO ? new JrttPartners():null;
    }

    @Override
    public void payComplete(PayInfo payInfo) {
        if (useGdtSdk()) {
            getGdtPartners().payComplete(payInfo);
        }
        if(useJrttSdk()) {
            getJrttPartners().payComplete(payInfo);
        }
    }

    @Override
    public void onApplicationCreate(Context context) {

    }
}
