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

    /** The names and values come in pairs and go into the query string. */
    private RequestParams query(String path, String... pairs) {
        RequestParams params = new RequestParams(x.app().getString(R.string.SERVICE_URL) + path);
        for (int i = 0; i < pairs.length; i += 2) {
            params.addQueryStringParameter(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    /** The names and values come in pairs and go into the body. */
    private RequestParams body(String path, String... pairs) {
        RequestParams params = query(path);
        for (int i = 0; i < pairs.length; i += 2) {
            params.addBodyParameter(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    /**
     * The user registered with this mobile, with the houses bound to it.
     */
    public RequestParams getUserInfo(String mobile) {
        return query("User/GetUserInfo", "Mobile", mobile);
    }

    public RequestParams getCities() {
        return query("Community/GetCities");
    }

    public RequestParams getCommunities(String city) {
        return query("Community/GetCommunities", "City", city);
    }

    public RequestParams getBuilds(String communityId) {
        return query("Community/GetBuilds", "CommunityId", communityId);
    }

    /**
     * All rooms of a building, every unit included.
     */
    public RequestParams getRooms(String communityId, String buildSNum) {
        return query("Community/GetRooms", "CommunityId", communityId, "BuildSNum", buildSNum);
    }

    /**
     * Binds the room when the mobile is the one registered for it.
     */
    public RequestParams submitVerify(String communityId, String buildSNum, String roomSNum, String mobile) {
        return body("Community/BindRoom", "CommunityId", communityId, "BuildSNum", buildSNum, "RoomSNum", roomSNum,
                "Mobile", mobile);
    }

    public RequestParams getReplyDetail(String type, String id) {
        return query("Advice/GetReplyDetail", "Type", type, "ID", id);
    }

    public RequestParams submitRating(String aikaId, int rating) {
        return body("Advice/SubmitRating", "ID", aikaId, "Rating", String.valueOf(rating));
    }

    /**
     * The public-area reports sent from the given mobile, one page; they are found by the mobile,
     * so custId is not sent.
     */
    public RequestParams getPublicReportHistory(String communityId, String custId, String mobile, int page, int rows) {
        return query("Report/GetPublicReportHistory", "CommunityId", communityId, "Mobile", mobile,
                "PageIndex", String.valueOf(page), "PageSize", String.valueOf(rows));
    }

    /**
     * The in-house reports of the given customer, one page.
     */
    public RequestParams getIndoorReportHistory(String communityId, String custId, int page, int rows) {
        return query("Report/GetIndoorReportHistory", "CommunityId", communityId, "CustId", custId,
                "PageIndex", String.valueOf(page), "PageSize", String.valueOf(rows));
    }

    /**
     * Uploads local images; the answer is their server paths, comma separated.
     */
    public RequestParams uploadImage(String communityId, List<String> files) {
        RequestParams params = body("Report/UploadImage", "CommunityId", communityId);
        params.setMultipart(true);
        for (int i = 0; i < files.size(); i++) {
            params.addBodyParameter("File" + i, new File(files.get(i)));
        }
        return params;
    }

    public RequestParams submitPublicReport(String communityId, String custId, String content, String mobile,
                                            String imgPath, String typeKey, String regionalId) {
        return body("Report/SubmitPublicReport", "CommunityId", communityId, "CustId", custId, "Content", content,
                "Mobile", mobile, "Images", imgPath, "TypeKey", typeKey, "RegionalID", regionalId);
    }

    public RequestParams getPublicReportSubjects(String communityId) {
        return query("Report/GetPublicSubjects", "CommunityId", communityId);
    }

    public RequestParams submitReportEvaluation(String communityId, String incidentId, String quality, String comments) {
        return body("Report/SubmitEvaluation", "CommunityId", communityId, "IncidentID", incidentId,
                "ServiceQuality", quality, "CustComments", comments);
    }

    /**
     * The payments of a house between two times (yyyy-M-d HH:mm:ss).
     */
    public RequestParams getPaymentHistory(String custId, String communityId, String roomId, String startTime, String endTime) {
        return query("Fees/GetPaymentHistory", "CustId", custId, "CommunityId", communityId, "RoomId", roomId,
                "StartTime", startTime, "EndTime", endTime);
    }

    public RequestParams submitAdvice(String communityId, String custId, String roomId, String mobile, String content) {
        return body("Advice/SubmitAdvice", "CommunityId", communityId, "CustId", custId, "RoomId", roomId,
                "Mobile", mobile, "Content", content);
    }

    /**
     * The user's advice in a community, each with its reply.
     */
    public RequestParams getAdviceList(String communityId, String mobile) {
        return query("Advice/GetAdviceList", "CommunityId", communityId, "Mobile", mobile);
    }

    /**
     * All commodities of a community, newest first.
     */
    public RequestParams getCommodities(String communityId) {
        return query("Shop/GetCommodities", "CommunityId", communityId);
    }

    /**
     * One page of a community's commodities of a type, newest first unless a sort is asked:
     * distance or evaluation "1" puts the nearest or the best rated first; sales or price "1" puts
     * the most first and "0" the least first.
     */
    public RequestParams getCategoryCommodity(String communityId, String type, String distance, String evaluation,
                                              String totalSold, String price, int page, int rows) {
        return query("Shop/GetCommodities", "CommunityId", communityId, "Typename", type, "Distance", distance,
                "Evaluation", evaluation, "TotalSold", totalSold, "Price", price,
                "PageIndex", String.valueOf(page), "PageSize", String.valueOf(rows));
    }

    /**
     * The newest version of the app the server offers.
     */
    public RequestParams getUpdateInfo() {
        return query("App/GetUpdateInfo");
    }

    /**
     * The report types of a community, each a Key (sent with the report) and a Value (its name).
     */
    public RequestParams getReportTypes(String communityId) {
        return query("Report/GetReportTypes", "CommunityId", communityId);
    }

    /**
     * The user with this mobile and password; an empty list when they don't match.
     */
    public RequestParams login(String mobile, String pwd) {
        return body("User/Login", "Mobile", mobile, "Password", pwd);
    }

    /**
     * The user whose sign-in id under key (QQOpenId or WxOpenId) is openId; an empty list when none.
     */
    public RequestParams loginByOpenId(String key, String openId) {
        return body("User/LoginByOpenId", key, openId);
    }

    /**
     * Sends a 6-digit code to the mobile; the answer holds it (VCode) and its expiry (VCodeTime, epoch ms).
     */
    public RequestParams getVCode(String mobile) {
        return body("User/GetVCode", "Mobile", mobile);
    }

    public RequestParams register(String mobile, String pwd, String vCode, String nickName, String icon, String gender) {
        return body("User/Register", "Mobile", mobile, "Password", pwd, "VCode", vCode, "NickName", nickName,
                "UserPic", icon, "Sex", gender);
    }

    public RequestParams resetPassword(String mobile, String pwd, String vCode) {
        return body("User/ResetPassword", "Mobile", mobile, "Password", pwd, "VCode", vCode);
    }

    /** The answer is the user as saved; so for uploadUserPic. */
    public RequestParams updateUserInfo(String mobile, String nickName, String sex, String email, String birthday) {
        return body("User/UpdateUserInfo", "Mobile", mobile, "NickName", nickName, "Sex", sex, "Email", email,
                "Birthday", birthday);
    }

    public RequestParams uploadUserPic(String mobile, String file) {
        RequestParams params = body("User/UploadUserPic", "Mobile", mobile);
        params.setMultipart(true);
        params.addBodyParameter("File", new File(file));
        return params;
    }

    /** The payment ways the community has enabled, as one PermissionBean. */
    public RequestParams getPayPermission(String communityId) {
        return query("Fees/GetPayPermission", "CommunityId", communityId);
    }

    /** The unpaid fees of a house, one PayMentFeesBean for each kind of fee. */
    public RequestParams getPaymentFees(String communityId, String custId, String roomId) {
        return query("Fees/GetPaymentFees", "CommunityId", communityId, "CustId", custId, "RoomId", roomId);
    }

    /** The fees of a house falling due between two times (yyyy-MM-dd HH:mm:ss). */
    public RequestParams getMonthBills(String custId, String communityId, String roomId, String startTime, String endTime) {
        return query("Fees/GetMonthBills", "CommunityId", communityId, "CustId", custId, "RoomId", roomId,
                "StartTime", startTime, "EndTime", endTime);
    }

    /** What the room has prepaid for each subject: Key is the subject, Value the amount. */
    public RequestParams getPrepayBalances(String communityId, String custId, String roomId) {
        return query("Fees/GetPrepayBalances", "CommunityId", communityId, "CustId", custId, "RoomId", roomId);
    }

    /** The subjects the room can prepay: Key is the name, Value the CostID. */
    public RequestParams getPrepaySubjects(String communityId, String custId, String roomId) {
        return query("Fees/GetPrepaySubjects", "CommunityId", communityId, "CustId", custId, "RoomId", roomId);
    }

    /**
     * An order for the unpaid fees feesIds (comma separated), paid through payType (1 Alipay,
     * 2 WeChat, 3 UnionPay). The answer is that channel's order: a list of one AliPayInfoBean or
     * WxPayInfoBean, or UnionPay's transaction number as text.
     */
    public RequestParams createPayOrder(int payType, String communityId, String custId, String feesIds) {
        return body("Fees/CreatePayOrder", "PayType", String.valueOf(payType), "CommunityId", communityId,
                "CustId", custId, "FeesIDs", feesIds);
    }

    /** An order prepaying amount for the subject costId of the room. */
    public RequestParams createPayOrder(int payType, String communityId, String custId, String costId, String roomId, float amount) {
        return body("Fees/CreatePayOrder", "PayType", String.valueOf(payType), "CommunityId", communityId,
                "CustId", custId, "FeesIDs", "", "CostID", costId, "RoomId", roomId, "Amount", String.valueOf(amount));
    }
}
