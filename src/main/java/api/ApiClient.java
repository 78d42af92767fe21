package api;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.List;

import yh.cust.android.R;

/**
 * Builds the request for each server call. Every URL lies under the SERVICE_URL string.
 */
public class ApiClient {

    private static ApiClient instance;

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    private RequestParams params(String path) {
        return new RequestParams(x.app().getString(R.string.SERVICE_URL) + path);
    }

    /**
     * The user registered with this mobile, with the houses bound to it.
     */
    public RequestParams getUserInfo(String mobile) {
        RequestParams params = params("User/GetUserInfo");
        params.addQueryStringParameter("Mobile", mobile);
        return params;
    }

    public RequestParams getCities() {
        return params("Community/GetCities");
    }

    public RequestParams getCommunities(String city) {
        RequestParams params = params("Community/GetCommunities");
        params.addQueryStringParameter("City", city);
        return params;
    }

    public RequestParams getBuilds(String communityId) {
        RequestParams params = params("Community/GetBuilds");
        params.addQueryStringParameter("CommunityId", communityId);
        return params;
    }

    /**
     * All rooms of a building, every unit included.
     */
    public RequestParams getRooms(String communityId, String buildSNum) {
        RequestParams params = params("Community/GetRooms");
        params.addQueryStringParameter("CommunityId", communityId);
        params.addQueryStringParameter("BuildSNum", buildSNum);
        return params;
    }

    /**
     * Binds the room when the mobile is the one registered for it.
     */
    public RequestParams submitVerify(String communityId, String buildSNum, String roomSNum, String mobile) {
        RequestParams params = params("Community/BindRoom");
        params.addBodyParameter("CommunityId", communityId);
        params.addBodyParameter("BuildSNum", buildSNum);
        params.addBodyParameter("RoomSNum", roomSNum);
        params.addBodyParameter("Mobile", mobile);
        return params;
    }

    public RequestParams getReplyDetail(String type, String id) {
        RequestParams params = params("Advice/GetReplyDetail");
        params.addQueryStringParameter("Type", type);
        params.addQueryStringParameter("ID", id);
        return params;
    }

    public RequestParams submitRating(String aikaId, int rating) {
        RequestParams params = params("Advice/SubmitRating");
        params.addBodyParameter("ID", aikaId);
        params.addBodyParameter("Rating", String.valueOf(rating));
        return params;
    }

    /**
     * The public-area reports sent from the given mobile, one page; they are found by the mobile,
     * so custId is not sent.
     */
    public RequestParams getPublicReportHistory(String communityId, String custId, String mobile, int page, int rows) {
        RequestParams params = params("Report/GetPublicReportHistory");
        params.addQueryStringParameter("CommunityId", communityId);
        params.addQueryStringParameter("Mobile", mobile);
        params.addQueryStringParameter("PageIndex", String.valueOf(page));
        params.addQueryStringParameter("PageSize", String.valueOf(rows));
        return params;
    }

    /**
     * The in-house reports of the given customer, one page.
     */
    public RequestParams getIndoorReportHistory(String communityId, String custId, int page, int rows) {
        RequestParams params = params("Report/GetIndoorReportHistory");
        params.addQueryStringParameter("CommunityId", communityId);
        params.addQueryStringParameter("CustId", custId);
        params.addQueryStringParameter("PageIndex", String.valueOf(page));
        params.addQueryStringParameter("PageSize", String.valueOf(rows));
        return params;
    }

    /**
     * Uploads local images; the answer is their server paths, comma separated.
     */
    public RequestParams uploadImage(String communityId, List<String> files) {
        RequestParams params = params("Report/UploadImage");
        params.setMultipart(true);
        params.addBodyParameter("CommunityId", communityId);
        for (int i = 0; i < files.size(); i++) {
            params.addBodyParameter("File" + i, new File(files.get(i)));
        }
        return params;
    }

    public RequestParams submitPublicReport(String communityId, String custId, String content, String mobile,
                                            String imgPath, String typeKey, String regionalId) {
        RequestParams params = params("Report/SubmitPublicReport");
        params.addBodyParameter("CommunityId", communityId);
        params.addBodyParameter("CustId", custId);
        params.addBodyParameter("Content", content);
        params.addBodyParameter("Mobile", mobile);
        params.addBodyParameter("Images", imgPath);
        params.addBodyParameter("TypeKey", typeKey);
        params.addBodyParameter("RegionalID", regionalId);
        return params;
    }

    public RequestParams getPublicReportSubjects(String communityId) {
        RequestParams params = params("Report/GetPublicSubjects");
        params.addQueryStringParameter("CommunityId", communityId);
        return params;
    }

    public RequestParams submitReportEvaluation(String communityId, String incidentId, String quality, String comments) {
        RequestParams params = params("Report/SubmitEvaluation");
        params.addBodyParameter("CommunityId", communityId);
        params.addBodyParameter("IncidentID", incidentId);
        params.addBodyParameter("ServiceQuality", quality);
        params.addBodyParameter("CustComments", comments);
        return params;
    }

    /**
     * The payments of a house between two times (yyyy-M-d HH:mm:ss).
     */
    public RequestParams getPaymentHistoryUrl(String custId, String communityId, String roomId, String startTime, String endTime) {
        RequestParams params = params("Fees/GetPaymentHistory");
        params.addQueryStringParameter("CustId", custId);
        params.addQueryStringParameter("CommunityId", communityId);
        params.addQueryStringParameter("RoomId", roomId);
        params.addQueryStringParameter("StartTime", startTime);
        params.addQueryStringParameter("EndTime", endTime);
        return params;
    }

    public RequestParams submitAdvice(String communityId, String custId, String roomId, String mobile, String content) {
        RequestParams params = params("Advice/SubmitAdvice");
        params.addBodyParameter("CommunityId", communityId);
        params.addBodyParameter("CustId", custId);
        params.addBodyParameter("RoomId", roomId);
        params.addBodyParameter("Mobile", mobile);
        params.addBodyParameter("Content", content);
        return params;
    }

    /**
     * The user's advice in a community, each with its reply.
     */
    public RequestParams getAdviceList(String communityId, String mobile) {
        RequestParams params = params("Advice/GetAdviceList");
        params.addQueryStringParameter("CommunityId", communityId);
        params.addQueryStringParameter("Mobile", mobile);
        return params;
    }

    /**
     * All commodities of a community, newest first.
     */
    public RequestParams getCommodities(String communityId) {
        RequestParams params = params("Shop/GetCommodities");
        params.addQueryStringParameter("CommunityId", communityId);
        return params;
    }

    /**
     * One page of a community's commodities of a type, newest first unless a sort is asked:
     * distance or evaluation "1" puts the nearest or the best rated first; sales or price "1" puts
     * the most first and "0" the least first.
     */
    public RequestParams getCategoryCommodity(String communityId, String type, String distance, String evaluation,
                                              String totalSold, String price, int page, int rows) {
        RequestParams params = getCommodities(communityId);
        params.addQueryStringParameter("Typename", type);
        params.addQueryStringParameter("Distance", distance);
        params.addQueryStringParameter("Evaluation", evaluation);
        params.addQueryStringParameter("TotalSold", totalSold);
        params.addQueryStringParameter("Price", price);
        params.addQueryStringParameter("PageIndex", String.valueOf(page));
        params.addQueryStringParameter("PageSize", String.valueOf(rows));
        return params;
    }

    /**
     * The newest version of the app the server offers.
     */
    public RequestParams getUpdateInfo() {
        return params("App/GetUpdateInfo");
    }

    /**
     * The report types of a community, each a Key (sent with the report) and a Value (its name).
     */
    public RequestParams getReportTypes(String communityId) {
        RequestParams params = params("Report/GetReportTypes");
        params.addQueryStringParameter("CommunityId", communityId);
        return params;
    }

    /**
     * The user with this mobile and password; an empty list when they don't match.
     */
    public RequestParams login(String mobile, String pwd) {
        RequestParams params = params("User/Login");
        params.addBodyParameter("Mobile", mobile);
        params.addBodyParameter("Password", pwd);
        return params;
    }

    /**
     * The user whose sign-in id under key (QQOpenId or WxOpenId) is openId; an empty list when none.
     */
    public RequestParams loginByOpenId(String key, String openId) {
        RequestParams params = params("User/LoginByOpenId");
        params.addBodyParameter(key, openId);
        return params;
    }

    /**
     * Sends a 6-digit code to the mobile; the answer holds it (VCode) and its expiry (VCodeTime, epoch ms).
     */
    public RequestParams getVCode(String mobile) {
        RequestParams params = params("User/GetVCode");
        params.addBodyParameter("Mobile", mobile);
        return params;
    }

    public RequestParams register(String mobile, String pwd, String vCode, String nickName, String icon, String gender) {
        RequestParams params = params("User/Register");
        params.addBodyParameter("Mobile", mobile);
        params.addBodyParameter("Password", pwd);
        params.addBodyParameter("VCode", vCode);
        params.addBodyParameter("NickName", nickName);
        params.addBodyParameter("UserPic", icon);
        params.addBodyParameter("Sex", gender);
        return params;
    }

    public RequestParams resetPassword(String mobile, String pwd, String vCode) {
        RequestParams params = params("User/ResetPassword");
        params.addBodyParameter("Mobile", mobile);
        params.addBodyParameter("Password", pwd);
        params.addBodyParameter("VCode", vCode);
        return params;
    }

    /** The answer is the user as saved; so for uploadUserPic. */
    public RequestParams updateUserInfo(String mobile, String nickName, String sex, String email, String birthday) {
        RequestParams params = params("User/UpdateUserInfo");
        params.addBodyParameter("Mobile", mobile);
        params.addBodyParameter("NickName", nickName);
        params.addBodyParameter("Sex", sex);
        params.addBodyParameter("Email", email);
        params.addBodyParameter("Birthday", birthday);
        return params;
    }

    public RequestParams uploadUserPic(String mobile, String file) {
        RequestParams params = params("User/UploadUserPic");
        params.setMultipart(true);
        params.addBodyParameter("Mobile", mobile);
        params.addBodyParameter("File", new File(file));
        return params;
    }

    /** The payment ways the community has enabled, as one PermissionBean. */
    public RequestParams getPayPermission(String communityId) {
        RequestParams params = params("Fees/GetPayPermission");
        params.addQueryStringParameter("CommunityId", communityId);
        return params;
    }

    private RequestParams house(String path, String communityId, String custId, String roomId) {
        RequestParams params = params(path);
        params.addQueryStringParameter("CommunityId", communityId);
        params.addQueryStringParameter("CustId", custId);
        params.addQueryStringParameter("RoomId", roomId);
        return params;
    }

    /** The unpaid fees of a house, one PayMentFeesBean for each kind of fee. */
    public RequestParams getPaymentFees(String communityId, String custId, String roomId) {
        return house("Fees/GetPaymentFees", communityId, custId, roomId);
    }

    /** The fees of a house falling due between two times (yyyy-MM-dd HH:mm:ss). */
    public RequestParams getMonthBills(String custId, String communityId, String roomId, String startTime, String endTime) {
        RequestParams params = house("Fees/GetMonthBills", communityId, custId, roomId);
        params.addQueryStringParameter("StartTime", startTime);
        params.addQueryStringParameter("EndTime", endTime);
        return params;
    }

    /** What the room has prepaid for each subject: Key is the subject, Value the amount. */
    public RequestParams getPrepayBalances(String communityId, String custId, String roomId) {
        return house("Fees/GetPrepayBalances", communityId, custId, roomId);
    }

    /** The subjects the room can prepay: Key is the name, Value the CostID. */
    public RequestParams getPrepaySubjects(String communityId, String custId, String roomId) {
        return house("Fees/GetPrepaySubjects", communityId, custId, roomId);
    }

    /**
     * An order for the unpaid fees feesIds (comma separated), paid through payType (1 Alipay,
     * 2 WeChat, 3 UnionPay). The answer is that channel's order: a list of one AliPayInfoBean or
     * WxPayInfoBean, or UnionPay's transaction number as text.
     */
    public RequestParams createPayOrder(int payType, String communityId, String custId, String feesIds) {
        RequestParams params = params("Fees/CreatePayOrder");
        params.addBodyParameter("PayType", String.valueOf(payType));
        params.addBodyParameter("CommunityId", communityId);
        params.addBodyParameter("CustId", custId);
        params.addBodyParameter("FeesIDs", feesIds);
        return params;
    }

    /** An order prepaying amount for the subject costId of the room. */
    public RequestParams createPayOrder(int payType, String communityId, String custId, String costId, String roomId, float amount) {
        RequestParams params = createPayOrder(payType, communityId, custId, "");
        params.addBodyParameter("CostID", costId);
        params.addBodyParameter("RoomId", roomId);
        params.addBodyParameter("Amount", String.valueOf(amount));
        return params;
    }
}
