/*
 * Builds each server endpoint the app calls as a string constant: a base URL returned by
 * getBaseUrl plus a fixed path. The environment number is read from preferences once, when the
 * class loads. getBaseUrl turns that number and a server index into a base, unless a JVM system
 * property overrides every base. All static final fields are computed during that same class
 * initialization, in declaration order, so they keep the environment and override present at first
 * use. Two methods instead build their URL on each call, from the current role's user GUID held by
 * UserInfoCache.
 */
package com.torrevan.joyshowcampus.engine.request;

import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.library.helper.PreferenceHelper;

/**
 * Every member is static, and the first access to any of them runs all static initializers top to
 * bottom. urlEnvironment is declared first, so it is set before any constant calls getBaseUrl. A
 * constant moved above it would see urlEnvironment still at 0 and get environment 0 bases.
 * Assigning urlEnvironment later, or changing the system property, affects only later direct
 * getBaseUrl calls, never the constants already built.
 */
public class ApiUrls {
    /**
     * Server environment selector (0, 1 or 2), read from preferences; defaults to 2.
     * */
    public static int urlEnvironment = PreferenceHelper.getInstance().get("spUrlEnvironment", 2).intValue();

    /**
     * Base URL of server 0 (app server), 1 (device and storage server) or 2 (gateway)
     * for the current environment; empty for unknown values. The system property
     * "joyshowcampus.server" (e.g. "http://127.0.0.1:8080/"), when set before this class loads,
     * replaces all three: it points the app at a server on this machine (the launcher and tests
     * set it to the backend stand-in).
     * */
    public static String getBaseUrl(int serverIndex) {
        // The override is checked before the environment switch, so it wins for every serverIndex,
        // even one the switch would turn into an empty string. For example, getBaseUrl(7) returns
        // the property value whenever the property is set.
        if (System.getProperty("joyshowcampus.server") != null) {
            // The same string comes back for servers 0, 1 and 2, so all three server roles resolve
            // to one base while the property is set.
            return System.getProperty("joyshowcampus.server");
        }

        // An environment number other than 0, 1 or 2 takes the outer default below and gives an
        // empty base. Each constant then holds only its path: loginUrl would be the relative
        // string AppV2/AppGlobal/login.
        switch (urlEnvironment) {

            // Environment 0 has its own bases for servers 0 and 1, different from both other
            // environments; only the gateway base is shared.
            case 0: {
                switch (serverIndex) {
                    case 0:
                        return "http://192.168.2.251/";
                    case 1:
                        return "http://192.168.2.252/";
                    case 2:
                        // The gateway base is identical in all three environments. Unlike the
                        // server 0 and 1 bases, it has no trailing slash, because the gateway
                        // constants append a ":port/..." segment directly after the host.
                        return "http://gateway.system.eduyun.cn";
                    default:
                        // An unknown server index gives an empty base even when the environment is
                        // known, so a constant built on it would be just its path.
                        return "";
                }
            }

            // Environment 1 shares its server 1 and server 2 bases with environment 2; only the
            // server 0 base differs between the two.
            case 1: {
                switch (serverIndex) {
                    case 0:
                        return "http://203.0.113.10:81/";
                    case 1:
                        return "https://camera.campus-app.example/";
                    case 2:
                        return "http://gateway.system.eduyun.cn";
                    default:
                        return "";
                }
            }

            // Environment 2 is the value used when the preference key spUrlEnvironment holds
            // nothing, since 2 is passed as the default to PreferenceHelper.get.
            case 2: {
                switch (serverIndex) {
                    case 0:
                        return "https://www.campus-app.example/";
                    case 1:
                        return "https://camera.campus-app.example/";
                    case 2:
                        return "http://gateway.system.eduyun.cn";
                    default:
                        return "";
                }
            }

            // Reached for any environment outside 0 to 2, including negative values read from
            // preferences.
            default:
                return "";
        }
    }


    /**
     * This is the first constant evaluated. Each getBaseUrl(0) call here and below repeats the
     * property check and the switch, so the base is resolved once per constant rather than cached.
     * The server 0 and 1 bases end with "/", which is why these paths carry no leading slash.
     */
    public static final String adPictureUrl  = getBaseUrl(0) + "AppV2/AppGlobal/appAdPictureGet";
    public static final String getCommentUrl  = getBaseUrl(0) + "AppV2/AppServiceQAManage/getComment";
    public static final String publishCommentUrl  = getBaseUrl(0) + "AppV2/AppServiceQAManage/publishComment";
    public static final String deleteCommentUrl  = getBaseUrl(0) + "AppV2/AppServiceQAManage/deleteComment";
    public static final String getQuestionUrl  = getBaseUrl(0) + "AppV2/AppServiceQAManage/getQuestion";
    public static final String deleteQuestionUrl  = getBaseUrl(0) + "AppV2/AppServiceQAManage/deleteQuestion";
    public static final String publishQuestionUrl  = getBaseUrl(0) + "AppV2/AppServiceQAManage/publishQuestion";
    public static final String uploadQuestionImageUrl  = getBaseUrl(0) + "AppV2/AppServiceQAManage/uploadQuestionImage";
    public static final String publishAnswerUrl  = getBaseUrl(0) + "AppV2/AppServiceQAManage/publishAnswer";
    public static final String getAnswerUrl  = getBaseUrl(0) + "AppV2/AppServiceQAManage/getAnswer";
    public static final String deleteAnswerUrl  = getBaseUrl(0) + "AppV2/AppServiceQAManage/deleteAnswer";
    public static final String upvoteAnswerUrl  = getBaseUrl(0) + "AppV2/AppServiceQAManage/upvoteAnswer";
    /**
     * Order creation comes in parallel sets: these three use the AppMineCPStudent controller, and
     * the three that follow reach similarly named actions under the Wxpay controller on the same
     * server.
     */
    public static final String createExamQuestionOrderUrl  = getBaseUrl(0) + "AppV2/AppMineCPStudent/createExamQuestionServiceOrder";
    public static final String createFineTalkOrderUrl  = getBaseUrl(0) + "AppV2/AppMineCPStudent/createFineTalkOrder";
    public static final String createTeachingServiceOrderUrl  = getBaseUrl(0) + "AppV2/AppMineCPStudent/createTeacheringServiceOrder";
    public static final String wxpayCreateExamQuestionOrderUrl  = getBaseUrl(0) + "AppV2/Wxpay/createAppExamQuestionServiceOrder";
    public static final String wxpayCreateFineTalkOrderUrl  = getBaseUrl(0) + "AppV2/Wxpay/createAppFineTalkOrder";
    public static final String wxpayTeachingServiceOrderUrl  = getBaseUrl(0) + "AppV2/Wxpay/getAppTeachingServiceOrder";
    /**
     * The service-rate constants, from here to serviceRateCommentAddUrl, all sit under
     * AppServiceQAManage on server 0. They differ only in the action segment (get, add, edit, and
     * comment add or delete).
     */
    public static final String serviceRateCommentGetUrl  = getBaseUrl(0) + "AppV2/AppServiceQAManage/serviceRateCommentGet";
    public static final String serviceRateGetUrl  = getBaseUrl(0) + "AppV2/AppServiceQAManage/serviceRateGet";
    public static final String serviceRateByUserUrl  = getBaseUrl(0) + "AppV2/AppServiceQAManage/getServiceRateByUser";
    public static final String serviceRateAddUrl = getBaseUrl(0) + "AppV2/AppServiceQAManage/serviceRateAdd";
    public static final String serviceRateEditUrl = getBaseUrl(0) + "AppV2/AppServiceQAManage/serviceRateEdit";
    public static final String serviceRateCommentDeleteUrl = getBaseUrl(0) + "AppV2/AppServiceQAManage/serviceRateCommentDelete";
    public static final String serviceRateCommentAddUrl = getBaseUrl(0) + "AppV2/AppServiceQAManage/serviceRateCommentAdd";
    /**
     * teacherDetailsUrl uses the getTeacherDetails action of AppCloudCourse;
     * classTeacherDetailsUrl further down uses an action of the same name under
     * AppHomeClassManage.
     */
    public static final String teacherDetailsUrl = getBaseUrl(0) + "AppV2/AppCloudCourse/getTeacherDetails";
    public static final String courseContentUrl = getBaseUrl(0) + "AppV2/AppCloudCourse/getCourseContent";
    public static final String courseDetailsUrl = getBaseUrl(0) + "AppV2/AppCloudCourse/getCourseDetails";
    public static final String collectionAddUrl = getBaseUrl(0) + "AppV2/AppCollect/collectionAdd";
    public static final String collectionDeleteUrl = getBaseUrl(0) + "AppV2/AppCollect/collectionDelete";
    public static final String joinCourseUrl = getBaseUrl(0) + "AppV2/AppCloudCourse/joinTheCourse";
    public static final String mixedServiceStatusUrl = getBaseUrl(0) + "AppV2/AppCloudCourse/mixedServiceStatus";
    /**
     * teachingResourceGet also exists under AppTeachingResource as teachingResourceListUrl, so the
     * two constants share an action name but not a controller.
     */
    public static final String teachingResourceGetUrl = getBaseUrl(0) + "AppV2/AppCloudCourse/teachingResourceGet";
    public static final String integralByShareCourseUrl = getBaseUrl(0) + "AppV2/AppCloudCourse/getIntegralByShareCourse";
    public static final String courseShowGameVoteUrl = getBaseUrl(0) + "AppV2/AppCourseShowGame/courseShowGameVote";
    public static final String serviceClickCountUrl = getBaseUrl(0) + "AppV2/AppCloudCourse/serviceClickCount";
    public static final String fineTalkUrl = getBaseUrl(0) + "AppV2/AppCloudCourse/getFineTalk";
    public static final String liveCourseUrl = getBaseUrl(0) + "AppV2/AppCloudCourse/getLiveCourse";
    public static final String examQuestionServiceUrl = getBaseUrl(0) + "AppV2/AppCloudCourse/getExamQuestionService";
    public static final String mixedContentSearchUrl = getBaseUrl(0) + "AppV2/AppCloudCourse/mixedContentSearch";
    public static final String carouselImageUrl = getBaseUrl(0) + "AppV2/AppCloudCourse/getCarouselImage";
    public static final String recommendFamousTeacherUrl = getBaseUrl(0) + "AppV2/AppCloudCourse/getRecommendFamousTeacher";
    public static final String freeServiceGetUrl = getBaseUrl(0) + "AppV2/AppCloudCourse/freeServiceGet";
    public static final String mixedCourseUrl = getBaseUrl(0) + "AppV2/AppCloudCourse/getMixedCourse";
    /**
     * This constant still uses server 0, while the next one is the first to switch to server 1.
     */
    public static final String classCameraInfoUrl = getBaseUrl(0) + "AppV2/AppCameraIntercomAuthorization/getClassCameraInfo";
    /**
     * This is the first constant built on getBaseUrl(1). Environments 1 and 2 resolve that index
     * to the same base, so device endpoints stay the same when switching between those two.
     */
    public static final String deviceRecordListUrl = getBaseUrl(1) + "APPDevice/getDeviceRecordList";
    public static final String classCameraPlayWithCourseInfoUrl = getBaseUrl(0) + "AppV2/AppHomeCPStudent/classCameraPlayWithCourseInfo";
    /**
     * Server 1 hosts two path prefixes, storageSchedule/AppStorageServer and APPDevice. Several
     * actions, such as joyClassRecordCourseUrl, joyClassRecordCourseUrlCut and
     * joyClassRecordCourseUrlCuted, appear under both prefixes as separate constants.
     */
    public static final String joyClassRecordCourseUrl = getBaseUrl(1) + "storageSchedule/AppStorageServer/joyClassRecordCourseUrl";
    /**
     * This is the APPDevice form of the Cuted action; storageJoyClassRecordCourseCutedUrl holds
     * the storageSchedule form.
     */
    public static final String joyClassRecordCourseCutedUrl = getBaseUrl(1) + "APPDevice/joyClassRecordCourseUrlCuted";
    public static final String deviceLiveUrlWithStatusUrl = getBaseUrl(1) + "APPDevice/getDeviceLiveUrlWithStatus";
    public static final String needToShareUrl = getBaseUrl(0) + "AppV2/AppHomeClassManage/needToShare";
    public static final String teacherShareLogUrl = getBaseUrl(0) + "AppV2/AppHomeClassManage/teacherShareLog";
    public static final String exceedClassVipNumberThresholdUrl = getBaseUrl(0) + "AppV2/AppHomeClassManage/exceedClassVipNumberThreshold";
    /**
     * Built from server 0 under AppGlobal, like adPictureUrl, schoolUrl and the login endpoints.
     */
    public static final String severTimeFormattedUrl = getBaseUrl(0) + "AppV2/AppGlobal/severTimeFormatted";

    /**
     * Two getGradeList endpoints on different controllers (AppCourseSellManage and AppHomeHead);
     * only the controller segment differs.
     */
    public static final String courseSellGradeListUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/getGradeList";
    public static final String homeHeadGradeListUrl = getBaseUrl(0) + "AppV2/AppHomeHead/getGradeList";
    public static final String tagByGradeUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/getTagByGrade";
    public static final String schoolUrl = getBaseUrl(0) + "AppV2/AppGlobal/getSchool";
    public static final String gradeUrl = getBaseUrl(0) + "AppV2/AppGlobal/getGrade";
    public static final String classUrl = getBaseUrl(0) + "AppV2/AppGlobal/getClass";

    /**
     * Pay-again also comes as a pair: this one under AppMineCPStudent and the next one under
     * Wxpay, both with the action name unpaidOrderPayAgain.
     */
    public static final String unpaidOrderPayAgainUrl = getBaseUrl(0) + "AppV2/AppMineCPStudent/unpaidOrderPayAgain";
    public static final String wxpayUnpaidOrderPayAgainUrl = getBaseUrl(0) + "AppV2/Wxpay/unpaidOrderPayAgain";
    public static final String cameraListOfOneGradeUrl = getBaseUrl(0) + "AppV2/AppHomeHead/getCameraListOfOneGrade";
    public static final String storageServiceInfoUrl = getBaseUrl(0) + "AppV2/AppMineTeacher/getStorageServiceInfo";
    /**
     * The storage-service order follows the same pairing, with the Wxpay form first and the
     * AppMineTeacher form on the next line.
     */
    public static final String wxpayCreateStorageServiceOrderUrl = getBaseUrl(0) + "AppV2/Wxpay/createAppStorageServiceOrder";
    public static final String createStorageServiceOrderUrl = getBaseUrl(0) + "AppV2/AppMineTeacher/createStorageServiceOrder";
    public static final String storageSpaceUsageUrl = getBaseUrl(0) + "AppV2/AppMineTeacher/getStorageSpaceUsage";
    /**
     * This is the storageSchedule form of the Cut action; the next line is the APPDevice form on
     * the same server 1 base.
     */
    public static final String joyClassRecordCourseCutUrl = getBaseUrl(1) + "storageSchedule/AppStorageServer/joyClassRecordCourseUrlCut";
    public static final String deviceJoyClassRecordCourseCutUrl = getBaseUrl(1) + "APPDevice/joyClassRecordCourseUrlCut";
    /**
     * The courseware constants from here to documentListAndSpaceUsageUrl, apart from
     * deviceJoyClassRecordCourseUrl, are server 0 paths under AppCoursewareManage.
     */
    public static final String courseVideoClippingGetUrl = getBaseUrl(0) + "AppV2/AppCoursewareManage/courseVideoClippingGet";
    public static final String courseVideoClippingAddUrl = getBaseUrl(0) + "AppV2/AppCoursewareManage/courseVideoClippingAdd";
    public static final String classForeverVideoGetUrl = getBaseUrl(0) + "AppV2/AppCoursewareManage/classForeverVideoGet";
    /**
     * This is the APPDevice counterpart of joyClassRecordCourseUrl, which uses the storageSchedule
     * prefix.
     */
    public static final String deviceJoyClassRecordCourseUrl = getBaseUrl(1) + "APPDevice/joyClassRecordCourseUrl";
    public static final String courseVideoDeleteUrl = getBaseUrl(0) + "AppV2/AppCoursewareManage/courseVideoDelete";
    public static final String courseVideoSetTitleUrl = getBaseUrl(0) + "AppV2/AppCoursewareManage/courseVideoSetTitle";
    public static final String videoListAndSpaceUsageUrl = getBaseUrl(0) + "AppV2/AppCoursewareManage/getVideoListAndSpaceUsage";
    public static final String documentListAndSpaceUsageUrl = getBaseUrl(0) + "AppV2/AppCoursewareManage/getDocumentListAndSpaceUsage";

    /**
     * The file-management actions, from here to sevenToForeverUrl, use AppFileManage on server 0.
     * The two constants in between go to server 1 instead.
     */
    public static final String fileUploadUriUrl = getBaseUrl(0) + "AppV2/AppFileManage/getFileUploadUri";
    /**
     * resourceUrl is built on server 1, so the system property override also redirects it, while
     * the environment choice between 1 and 2 leaves it unchanged.
     */
    public static final String resourceUrl = getBaseUrl(1) + "storageSchedule/AppStorageServer/getResourceUrl";
    public static final String storageJoyClassRecordCourseCutedUrl = getBaseUrl(1) + "storageSchedule/AppStorageServer/joyClassRecordCourseUrlCuted";
    public static final String uploadFileRenameUrl = getBaseUrl(0) + "AppV2/AppFileManage/uploadFileRename";
    public static final String uploadFileDeleteUrl = getBaseUrl(0) + "AppV2/AppFileManage/uploadFileDelete";
    public static final String isTheFilePurchasedUrl = getBaseUrl(0) + "AppV2/AppFileManage/isTheFilePurchased";
    public static final String sevenToForeverUrl = getBaseUrl(0) + "AppV2/AppFileManage/sevenToForever";
    public static final String sendFeedbackUrl = getBaseUrl(0) + "AppV2/AppFeedback/sendFeedback";
    public static final String vipServiceDetailsUrl = getBaseUrl(0) + "AppV2/AppMineCPStudent/getVIPServiceDetails";
    public static final String isTheClassVipUrl = getBaseUrl(0) + "AppV2/AppGlobal/isTheClassVip";

    /**
     * Account binding splits by controller: Wxpay for one binding, Alipay for the info string and
     * the other binding, and AppUserTransfer for unbinding and certification.
     */
    public static final String wechatAccountBindUrl = getBaseUrl(0) + "AppV2/Wxpay/wechatAccountBind";
    public static final String alipayInfoStrUrl = getBaseUrl(0) + "AppV2/Alipay/infoStrGet";
    public static final String alipayAccountBindUrl = getBaseUrl(0) + "AppV2/Alipay/alipayAccountBind";
    public static final String paymentAccountUnbindUrl = getBaseUrl(0) + "AppV2/AppUserTransfer/paymentAccountUnbind";
    public static final String transferCertificationSetUrl = getBaseUrl(0) + "AppV2/AppUserTransfer/transferCertificationSet";
    /**
     * Of the five cancel endpoints, four are under AppMineCPStudent; only the storage-service
     * cancel, two lines down, goes to AppMineTeacher.
     */
    public static final String cancelBaseServiceOrderUrl = getBaseUrl(0) + "AppV2/AppMineCPStudent/cancelBaseServiceOrder";
    public static final String cancelTeachingServiceOrderUrl = getBaseUrl(0) + "AppV2/AppMineCPStudent/cancelTeachingServiceOrder";
    public static final String cancelFineTalkOrderUrl = getBaseUrl(0) + "AppV2/AppMineCPStudent/cancelFineTalkOrder";
    public static final String cancelStorageServiceOrderUrl = getBaseUrl(0) + "AppV2/AppMineTeacher/cancelStorageServiceOrder";
    public static final String cancelExamQuestionServiceOrderUrl = getBaseUrl(0) + "AppV2/AppMineCPStudent/cancelExamQuestionServiceOrder";
    /**
     * Statistics and divide-in records span AppUserBenefit and AppMineTeacher, so related figures
     * come from two controllers on the same server 0 base.
     */
    public static final String divideInAndRedPacketStatisticsUrl = getBaseUrl(0) + "AppV2/AppUserBenefit/getDivideInAndRedPacketStatistics";
    public static final String courseSellingAndRedPacketStatisticsUrl = getBaseUrl(0) + "AppV2/AppMineTeacher/getCourseSellingAndRedPacketStatistics";
    public static final String baseServiceDivideInRecordUrl = getBaseUrl(0) + "AppV2/AppMineTeacher/baseServiceDivideInRecordGet";
    public static final String sellingStatOfExamQuestionServiceUrl = getBaseUrl(0) + "AppV2/AppMineTeacher/sellingStatOfExamQuestionService";
    public static final String sellingStatOfCourseFineTalkServiceUrl = getBaseUrl(0) + "AppV2/AppMineTeacher/sellingStatOfCourseFineTalkService";
    public static final String sellingStatOfProductByClassUrl = getBaseUrl(0) + "AppV2/AppMineTeacher/getSellingStatOfMyProductByClassGUIDAndUserType";
    public static final String redPacketGetFromUrl = getBaseUrl(0) + "AppV2/AppUserBenefit/redPacketGetFrom";

    public static final String consumptionHistoryUrl = getBaseUrl(0) + "AppV2/AppMineCPStudent/getConsumptionHistory";
    /**
     * Transfers come in a pair per payment controller, Wxpay and Alipay, while the record listing
     * and detail below use AppUserTransfer.
     */
    public static final String wxpayTransferUrl = getBaseUrl(0) + "AppV2/Wxpay/WxpayTransfer";
    public static final String alipayTransferUrl = getBaseUrl(0) + "AppV2/Alipay/AlipayTransfer";
    public static final String transferRecordGetUrl = getBaseUrl(0) + "AppV2/AppUserTransfer/transferRecordGet";
    public static final String transferRecordDetailUrl = getBaseUrl(0) + "AppV2/AppUserTransfer/transferRecordDetail";
    /**
     * The selling-management endpoints, from here to deleteExamServiceUrl, share
     * AppCourseSellManage, apart from the two AppCourseShowGame actions placed among them.
     */
    public static final String uploadCourseImageUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/uploadCourseImage";
    public static final String sellOnlineCourseUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/sellOnlineCourse";
    public static final String editSoldOnlineCourseUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/editSoldOnlineCourse";
    /**
     * Resume endpoints exist at two levels, PersonResume and PersonDetailResume. Each has add, get
     * and edit; only the detail level has delete.
     */
    public static final String addPersonResumeUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/addPersonResume";
    public static final String getPersonResumeUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/getPersonResume";
    public static final String editPersonResumeUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/editPersonResume";
    public static final String addPersonDetailResumeUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/addPersonDetailResume";
    public static final String editPersonDetailResumeUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/editPersonDetailResume";
    public static final String getPersonDetailResumeUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/getPersonDetailResume";
    public static final String deletePersonDetailResumeUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/deletePersonDetailResume";
    public static final String addGoodsDetailsUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/addGoodsDetails";
    /**
     * The action segments here are used exactly as written in each path, so a constant's name and
     * its action can differ.
     */
    public static final String sellCourseFindTalkUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/sellCourseFindTalk";
    public static final String editSoldCourseFineTalkUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/editSoldCourseFineTalk";
    public static final String sellExamServiceUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/sellExamService";
    public static final String editExamServiceUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/editExamService";
    public static final String getSoldGoodsUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/getSoldGoods";
    public static final String getAllTagUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/getAllTag";
    public static final String serviceDefaultImageUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/getServiceDefaultImage";
    public static final String serviceContentUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/getServiceContent";
    public static final String serviceDetailsUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/getServiceDetails";
    public static final String goodsDetailsUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/getGoodsDetails";
    public static final String editGoodsDetailsUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/editGoodsDetails";
    public static final String changeServicePictureUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/changeServicePicture";
    public static final String deleteCourseImageUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/deleteCourseImage";
    public static final String deleteSoldOnlineCourseUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/deleteSoldOnlineCourse";
    public static final String deleteSoldCourseFineTalkUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/deleteSoldCourseFineTalk";
    public static final String deleteExamServiceUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/deleteExamService";
    /**
     * These two AppCourseShowGame actions sit among the selling constants but belong to the same
     * controller as courseShowGameVoteUrl and the share URLs further down.
     */
    public static final String courseShowGameCancelUrl = getBaseUrl(0) + "AppV2/AppCourseShowGame/courseShowGameCancel";
    public static final String courseShowGameAttendUrl = getBaseUrl(0) + "AppV2/AppCourseShowGame/courseShowGameAttend";
    public static final String serviceDetailPartiallyUrl = getBaseUrl(0) + "AppV2/AppCourseSellManage/getServiceDetailPartially";
    /**
     * Transfer-password actions (change, verify, set, and secret answer verify) live under
     * AppUserTransfer, while account password and identity checks use AppMineCPStudent.
     */
    public static final String transferPasswordChangeUrl = getBaseUrl(0) + "AppV2/AppUserTransfer/transferPasswordChange";
    public static final String transferPasswordVerifyUrl = getBaseUrl(0) + "AppV2/AppUserTransfer/transferPasswordVerify";
    /**
     * changePasswordUrl uses AppMineCPStudent; changePasswordGlobalUrl, near loginUrl, uses the
     * same action name under AppGlobal.
     */
    public static final String changePasswordUrl = getBaseUrl(0) + "AppV2/AppMineCPStudent/changePassword";
    public static final String checkUserIdentUrl = getBaseUrl(0) + "AppV2/AppMineCPStudent/checkUserIdent";
    public static final String transferSecretAnswerVerifyUrl = getBaseUrl(0) + "AppV2/AppUserTransfer/transferSecretAnswerVerify";
    public static final String transferPasswordSetUrl = getBaseUrl(0) + "AppV2/AppUserTransfer/transferPasswordSet";
    public static final String changeUserPhoneNumberUrl = getBaseUrl(0) + "AppV2/AppMineCPStudent/changeUserPhoneNumber";
    public static final String changeUserNameUrl = getBaseUrl(0) + "AppV2/AppMineCPStudent/changeUserName";
    public static final String changeNicknameUrl = getBaseUrl(0) + "AppV2/AppMineCPStudent/changeNickname";
    /**
     * The head-image upload goes to AppGlobal rather than to the AppMineCPStudent controller used
     * by the name and phone changes above it.
     */
    public static final String uploadCloudUserHeadImageUrl = getBaseUrl(0) + "AppV2/AppGlobal/uploadCloudUserHeadImage";


    /**
     * Teacher authorization has separate read (getTeacherAuthorization) and write
     * (teacherAuthorization) actions under AppCameraIntercomAuthorization.
     */
    public static final String teacherAuthorizationGetUrl = getBaseUrl(0) + "AppV2/AppCameraIntercomAuthorization/getTeacherAuthorization";
    public static final String teacherAuthorizationUrl = getBaseUrl(0) + "AppV2/AppCameraIntercomAuthorization/teacherAuthorization";



    /**
     * Headmaster authorization has get, set and delete actions under
     * AppCameraIntercomAuthorization; the set and delete constants appear a few lines below, after
     * classListUrl.
     */
    public static final String headmasterAuthorizationGetUrl = getBaseUrl(0) + "AppV2/AppCameraIntercomAuthorization/getHeadmasterAuthorization";
    public static final String classListUrl = getBaseUrl(0) + "AppV2/AppHomeHead/getClassList";





    public static final String headmasterAuthorizationUrl = getBaseUrl(0) + "AppV2/AppCameraIntercomAuthorization/headmasterAuthorization";
    public static final String deleteHeadmasterAuthorizationUrl = getBaseUrl(0) + "AppV2/AppCameraIntercomAuthorization/deleteHeadmasterAuthorization";

    /**
     * The excellent-course get, add and delete actions use AppExcellentCourse; the two AppHomeHead
     * constants below use separate actions, one of which shares the name excellentCourseGet.
     */
    public static final String excellentCourseGetUrl = getBaseUrl(0) + "AppV2/AppExcellentCourse/excellentCourseGet";
    public static final String excellentCourseAddUrl = getBaseUrl(0) + "AppV2/AppExcellentCourse/excellentCourseAdd";
    public static final String excellentCourseDeleteUrl = getBaseUrl(0) + "AppV2/AppExcellentCourse/excellentCourseDelete";

    public static final String excellentCourseClassGetUrl = getBaseUrl(0) + "AppV2/AppHomeHead/excellentCourseClassGet";
    public static final String excellentCourseHomeGetUrl = getBaseUrl(0) + "AppV2/AppHomeHead/excellentCourseGet";

    /**
     * The base-service order pair follows the same split as the other orders: AppMineCPStudent to
     * create, and Wxpay for the second form.
     */
    public static final String createBaseServiceOrderUrl = getBaseUrl(0) + "AppV2/AppMineCPStudent/createBaseServiceOrder";
    public static final String wxpayBaseServiceOrderUrl = getBaseUrl(0) + "AppV2/Wxpay/getAppBaseServiceOrder";

    /**
     * The check-in state query and the check-in action are separate endpoints under
     * AppMineCPStudent.
     */
    public static final String isCheckedInUrl = getBaseUrl(0) + "AppV2/AppMineCPStudent/isCheckedIn";
    public static final String checkInUrl = getBaseUrl(0) + "AppV2/AppMineCPStudent/checkIn";

    /**
     * The same homeCenterStatistics action exists under three controllers (AppMineCPStudent,
     * AppMineTeacher and AppHomeHead), one constant per controller.
     */
    public static final String studentHomeCenterStatisticsUrl = getBaseUrl(0) + "AppV2/AppMineCPStudent/homeCenterStatistics";
    public static final String teacherHomeCenterStatisticsUrl = getBaseUrl(0) + "AppV2/AppMineTeacher/homeCenterStatistics";
    public static final String headHomeCenterStatisticsUrl = getBaseUrl(0) + "AppV2/AppHomeHead/homeCenterStatistics";


    /**
     * The coupon and integral queries all use AppUserBenefit on server 0.
     */
    public static final String validCommonCouponGetUrl = getBaseUrl(0) + "AppV2/AppUserBenefit/validCommonCouponGet";
    public static final String validCourseCouponGetUrl = getBaseUrl(0) + "AppV2/AppUserBenefit/validCourseCouponGet";
    public static final String userCouponGetUrl = getBaseUrl(0) + "AppV2/AppUserBenefit/userCouponGet";
    public static final String userIntegralGetUrl = getBaseUrl(0) + "AppV2/AppUserBenefit/userIntegralGet";

    /**
     * The AppHomeCPStudent constants here and the AppCameraIntercomAuthorization one after them
     * are all on server 0.
     */
    public static final String classCourseWithShareableUrl = getBaseUrl(0) + "AppV2/AppHomeCPStudent/getClassCourseWithShareable";
    public static final String advertisementCameraPlayUrl = getBaseUrl(0) + "AppV2/AppHomeCPStudent/advertisementCameraPlayWithClassInfo";
    public static final String increaseAdvertisementClickSumUrl = getBaseUrl(0) + "AppV2/AppHomeCPStudent/increaseAdvertisementClickSum";
    public static final String courseSpeakAllowedInfoUrl = getBaseUrl(0) + "AppV2/AppCameraIntercomAuthorization/courseSpeakAllowedInfo";

    /**
     * This is the last constant built on server 1; every constant after it uses server 0 or the
     * gateway.
     */
    public static final String deviceConnectedServerInfoUrl = getBaseUrl(1) + "APPDevice/getDeviceConnetedServerInfo";

    /**
     * Well-chosen video has a general get, a class-scoped get and a course lookup, all under
     * AppTeachingResource.
     */
    public static final String wellChosenVideoGetUrl = getBaseUrl(0) + "AppV2/AppTeachingResource/wellChosenVideoGet";
    public static final String classWellChosenVideoGetUrl = getBaseUrl(0) + "AppV2/AppTeachingResource/classWellChosenVideoGet";
    public static final String wellChosenVideoCourseUrl = getBaseUrl(0) + "AppV2/AppTeachingResource/getWellChosenVideoCourse";

    public static final String serviceFreeForVipByAreaUrl = getBaseUrl(0) + "AppV2/AppServiceFreeForVip/serviceFreeForVipByArea";

    /**
     * getHomework appears under four controllers (AppHomeTeacher, AppHomeCPStudent,
     * AppHomeworkManage and AppCloudCourse), and this first constant uses getHomeworkCourse.
     * Delete, publish, image upload and edit each come in an AppHomeTeacher form and an
     * AppHomeworkManage form.
     */
    public static final String courseHomeworkUrl = getBaseUrl(0) + "AppV2/AppHomeCPStudent/getHomeworkCourse";
    public static final String teacherHomeworkUrl = getBaseUrl(0) + "AppV2/AppHomeTeacher/getHomework";
    public static final String studentHomeworkUrl = getBaseUrl(0) + "AppV2/AppHomeCPStudent/getHomework";
    public static final String homeworkManageGetUrl = getBaseUrl(0) + "AppV2/AppHomeworkManage/getHomework";
    public static final String cloudCourseHomeworkUrl = getBaseUrl(0) + "AppV2/AppCloudCourse/getHomework";
    public static final String teacherDeleteHomeworkUrl = getBaseUrl(0) + "AppV2/AppHomeTeacher/deleteHomework";
    public static final String homeworkManageDeleteUrl = getBaseUrl(0) + "AppV2/AppHomeworkManage/deleteHomework";
    public static final String teacherPublishHomeworkUrl = getBaseUrl(0) + "AppV2/AppHomeTeacher/publishHomework";
    public static final String homeworkManagePublishUrl = getBaseUrl(0) + "AppV2/AppHomeworkManage/publishHomework";
    public static final String teacherUploadHomeworkImageUrl = getBaseUrl(0) + "AppV2/AppHomeTeacher/uploadHomeworkImage";
    public static final String homeworkManageUploadImageUrl = getBaseUrl(0) + "AppV2/AppHomeworkManage/uploadHomeworkImage";
    public static final String teacherEditHomeworkUrl = getBaseUrl(0) + "AppV2/AppHomeTeacher/editHomework";
    public static final String homeworkManageEditUrl = getBaseUrl(0) + "AppV2/AppHomeworkManage/editHomework";
    /**
     * Homework explanations exist only under AppHomeworkManage, with add, edit and get actions.
     */
    public static final String homeworkExplainAddUrl = getBaseUrl(0) + "AppV2/AppHomeworkManage/homeworkExplainAdd";
    public static final String homeworkExplainEditUrl = getBaseUrl(0) + "AppV2/AppHomeworkManage/homeworkExplainEdit";
    public static final String homeworkExplainGetUrl = getBaseUrl(0) + "AppV2/AppHomeworkManage/homeworkExplainGet";


    /**
     * This single AppCloudCourse constant is set apart from the other cloud-course endpoints but
     * uses the same server 0 base.
     */
    public static final String onlineCourseInfoUrl = getBaseUrl(0) + "AppV2/AppCloudCourse/onlineCourseInfo";

    /**
     * The class membership constants, from here to classChargeStatisticsUrl, all use
     * AppHomeClassManage. The list, detail and kick-out actions each come once per member kind:
     * student, parent and teacher.
     */
    public static final String classApplyCheckUrl = getBaseUrl(0) + "AppV2/AppHomeClassManage/classApplyCheck";
    public static final String classApplyListUrl = getBaseUrl(0) + "AppV2/AppHomeClassManage/getClassApplyList";
    public static final String setClassApplyAuthUrl = getBaseUrl(0) + "AppV2/AppHomeClassManage/setClassApplyAuth";
    public static final String classApplyAuthUrl = getBaseUrl(0) + "AppV2/AppHomeClassManage/getClassApplyAuth";
    public static final String classApplyCountUrl = getBaseUrl(0) + "AppV2/AppHomeClassManage/getClassApplyCount";
    public static final String studentListUrl = getBaseUrl(0) + "AppV2/AppHomeClassManage/getStudentList";
    public static final String studentDetailsUrl = getBaseUrl(0) + "AppV2/AppHomeClassManage/getStudentDetails";
    public static final String parentListUrl = getBaseUrl(0) + "AppV2/AppHomeClassManage/getParentList";
    public static final String parentDetailsUrl = getBaseUrl(0) + "AppV2/AppHomeClassManage/getParentDetails";
    public static final String teacherListUrl = getBaseUrl(0) + "AppV2/AppHomeClassManage/getTeacherList";
    public static final String classTeacherDetailsUrl = getBaseUrl(0) + "AppV2/AppHomeClassManage/getTeacherDetails";
    public static final String kickOutStudentUrl = getBaseUrl(0) + "AppV2/AppHomeClassManage/kickOutStudent";
    public static final String kickOutParentUrl = getBaseUrl(0) + "AppV2/AppHomeClassManage/kickOutParent";
    public static final String kickOutTeacherUrl = getBaseUrl(0) + "AppV2/AppHomeClassManage/kickOutTeacher";
    public static final String classChargeStatisticsUrl = getBaseUrl(0) + "AppV2/AppHomeClassManage/classChargeStatistics";

    /**
     * Notices split by level: headmaster notices use AppHomeHead, class notices use
     * AppHomeTeacher, and reading class notices uses AppHomeCPStudent.
     */
    public static final String classListWithChargeInfoUrl = getBaseUrl(0) + "AppV2/AppHomeHead/getClassListWithChargeInfo";
    public static final String headNoticeImageUploadUrl = getBaseUrl(0) + "AppV2/AppHomeHead/uploadHeadMasterNoticeImage";
    public static final String classNoticeImageUploadUrl = getBaseUrl(0) + "AppV2/AppHomeTeacher/uploadClassNoticeImage";
    public static final String publishHeadNoticeUrl = getBaseUrl(0) + "AppV2/AppHomeHead/publishHeadMasterNotice";
    public static final String publishClassNoticeUrl = getBaseUrl(0) + "AppV2/AppHomeTeacher/publishClassNotice";
    public static final String headNoticeGetUrl = getBaseUrl(0) + "AppV2/AppHomeHead/getHeadMasterNotice";
    /**
     * The headmaster notice can be read through two controllers: AppHomeHead above and
     * AppHomeTeacher here.
     */
    public static final String teacherHeadNoticeGetUrl = getBaseUrl(0) + "AppV2/AppHomeTeacher/getHeadMasterNotice";
    public static final String classNoticeGetUrl = getBaseUrl(0) + "AppV2/AppHomeCPStudent/getClassNotice";
    public static final String deleteHeadNoticeUrl = getBaseUrl(0) + "AppV2/AppHomeHead/deleteHeadMasterNotice";
    public static final String deleteClassNoticeUrl = getBaseUrl(0) + "AppV2/AppHomeTeacher/deleteClassNoticeBySingle";

    /**
     * This is the AppTeachingResource form of teachingResourceGet; the AppCloudCourse form is
     * teachingResourceGetUrl.
     */
    public static final String teachingResourceListUrl = getBaseUrl(0) + "AppV2/AppTeachingResource/teachingResourceGet";
    public static final String classTeachingResourceGetUrl = getBaseUrl(0) + "AppV2/AppTeachingResource/classTeachingResourceGet";
    public static final String teachingResourceCourseUrl = getBaseUrl(0) + "AppV2/AppTeachingResource/getTeachingResourceCourse";
    public static final String teachingResourceDeleteUrl = getBaseUrl(0) + "AppV2/AppTeachingResource/teachingResourceDelete";
    public static final String teachingResourceAddUrl = getBaseUrl(0) + "AppV2/AppTeachingResource/teachingResourceAdd";

    /**
     * The schedule is read through AppHomeCPStudent and edited through AppCourseSchedule, on the
     * two lines after this one.
     */
    public static final String classCourseScheduleUrl = getBaseUrl(0) + "AppV2/AppHomeCPStudent/getClassCourseSchedule";

    public static final String classTeacherListUrl = getBaseUrl(0) + "AppV2/AppCourseSchedule/getClassTeacherList";
    public static final String editCourseScheduleUrl = getBaseUrl(0) + "AppV2/AppCourseSchedule/editCourseSchedule";

    /**
     * Reading the collection uses AppCollect, the same controller as collectionAddUrl and
     * collectionDeleteUrl.
     */
    public static final String collectionGetUrl = getBaseUrl(0) + "AppV2/AppCollect/collectionGet";

    /**
     * Bought goods can be listed and deleted under AppMineCPStudent.
     */
    public static final String deleteBoughtGoodsUrl = getBaseUrl(0) + "AppV2/AppMineCPStudent/deleteBoughtGoods";
    public static final String boughtGoodsUrl = getBaseUrl(0) + "AppV2/AppMineCPStudent/getBoughtGoods";

    /**
     * The account entry points (login, sign-up, SMS and voice codes, logout and client-id caching)
     * all use AppGlobal on server 0.
     */
    public static final String loginUrl = getBaseUrl(0) + "AppV2/AppGlobal/login";
    public static final String changePasswordGlobalUrl = getBaseUrl(0) + "AppV2/AppGlobal/changePassword";
    public static final String signUpUrl = getBaseUrl(0) + "AppV2/AppGlobal/signUp";
    public static final String sendSmsCodeUrl = getBaseUrl(0) + "AppV2/AppGlobal/sendSMSCode";
    public static final String sendVoiceCodeUrl = getBaseUrl(0) + "AppV2/AppGlobal/sendVoiceCode";
    public static final String logoutUrl = getBaseUrl(0) + "AppV2/AppGlobal/logout";
    public static final String cacheClientIdUrl = getBaseUrl(0) + "AppV2/AppGlobal/cacheClientId";

    /**
     * These four are the only gateway constants. The base has no trailing slash, so
     * ":40032/apigateway/getAccessToken" yields the gateway host, then port 40032, then the path.
     * getAccessToken is reachable on two ports, 40032 and 40015, as two separate constants.
     */
    public static final String accessTokenUrlPort40032 = getBaseUrl(2) + ":40032/apigateway/getAccessToken";
    public static final String accessTokenUrlPort40015 = getBaseUrl(2) + ":40015/apigateway/getAccessToken";
    /**
     * This one uses port 40015, the same port as accessTokenUrlPort40015;
     * independentAppRegisterUrl below uses 40032.
     */
    public static final String orgListUrl = getBaseUrl(2) + ":40015/baseInfo/getOrgList";
    public static final String independentAppRegisterUrl = getBaseUrl(2) + ":40032/cert/independentAppRegister";

    /**
     * This login sits under AppExtraNeed and is a different endpoint from loginUrl under
     * AppGlobal.
     */
    public static final String extraNeedLoginUrl = getBaseUrl(0) + "AppV2/AppExtraNeed/login";

    public static final String userRoleApplyGetUrl = getBaseUrl(0) + "AppV2/AppMineCPStudent/userRoleApplyGet";

    /**
     * Identity endpoints split by role. Student and parent details, deletes and relation changes
     * use AppMineCPStudent; teacher details and delete use AppMineTeacher; the three apply actions
     * use AppGlobal.
     */
    public static final String userRoleInfoUrl = getBaseUrl(0) + "AppV2/AppGlobal/getUserRoleInfo";
    public static final String studentIdentDetailsUrl = getBaseUrl(0) + "AppV2/AppMineCPStudent/getStudentIdentDetails";
    public static final String teacherIdentDetailsUrl = getBaseUrl(0) + "AppV2/AppMineTeacher/getTeacherIdentDetails";
    public static final String parentIdentDetailsUrl = getBaseUrl(0) + "AppV2/AppMineCPStudent/getParentIdentDetails";
    public static final String applyParentIdentUrl = getBaseUrl(0) + "AppV2/AppGlobal/applyParentIdent";
    public static final String applyStudentIdentUrl = getBaseUrl(0) + "AppV2/AppGlobal/applyStudentIdent";
    public static final String applyTeacherIdentUrl = getBaseUrl(0) + "AppV2/AppGlobal/applyTeacherIdent";
    public static final String deleteStudentIdentUrl = getBaseUrl(0) + "AppV2/AppMineCPStudent/deleteStudentIdent";
    public static final String deleteTeacherIdentUrl = getBaseUrl(0) + "AppV2/AppMineTeacher/deleteTeacherIdent";
    public static final String deleteParentIdentUrl = getBaseUrl(0) + "AppV2/AppMineCPStudent/deleteParentIdent";
    public static final String changeRelationUrl = getBaseUrl(0) + "AppV2/AppMineCPStudent/changeRelation";
    public static final String changeStudentNameUrl = getBaseUrl(0) + "AppV2/AppMineCPStudent/changeStudentName";
    /**
     * The H5 page paths differ in prefix and suffix: some start with Home/H5SharePlay and others
     * with H5SharePlay, and a few end in .html. Each string is used exactly as written.
     */
    public static final String disclaimerUrl = getBaseUrl(0) + "Home/H5SharePlay/disclaimer";
    public static final String intro0Url = getBaseUrl(0) + "H5SharePlay/intro0";
    public static final String coursePublishAgreementUrl = getBaseUrl(0) + "Home/H5SharePlay/coursePublishAgreement.html";
    public static final String cashOfferAgreementUrl = getBaseUrl(0) + "H5SharePlay/cashOfferAgreement";
    public static final String aboutUsUrl = getBaseUrl(0) + "Home/H5SharePlay/aboutus";
    public static final String videoPurchaseItemUrl = getBaseUrl(0) + "H5SharePlay/videoPurchaseItem";

    /**
     * Sixteen numbered pages, issue1 to issue16, with no gaps; each differs only in the trailing
     * number.
     */
    public static final String issue1Url = getBaseUrl(0) + "H5SharePlay/issue1";
    public static final String issue2Url = getBaseUrl(0) + "H5SharePlay/issue2";
    public static final String issue3Url = getBaseUrl(0) + "H5SharePlay/issue3";
    public static final String issue4Url = getBaseUrl(0) + "H5SharePlay/issue4";
    public static final String issue5Url = getBaseUrl(0) + "H5SharePlay/issue5";
    public static final String issue6Url = getBaseUrl(0) + "H5SharePlay/issue6";
    public static final String issue7Url = getBaseUrl(0) + "H5SharePlay/issue7";
    public static final String issue8Url = getBaseUrl(0) + "H5SharePlay/issue8";
    public static final String issue9Url = getBaseUrl(0) + "H5SharePlay/issue9";
    public static final String issue10Url = getBaseUrl(0) + "H5SharePlay/issue10";
    public static final String issue11Url = getBaseUrl(0) + "H5SharePlay/issue11";
    public static final String issue12Url = getBaseUrl(0) + "H5SharePlay/issue12";
    public static final String issue13Url = getBaseUrl(0) + "H5SharePlay/issue13";
    public static final String issue14Url = getBaseUrl(0) + "H5SharePlay/issue14";
    public static final String issue15Url = getBaseUrl(0) + "H5SharePlay/issue15";
    public static final String issue16Url = getBaseUrl(0) + "H5SharePlay/issue16";

    /**
     * Each of these five share paths ends with "?", so a caller appends key=value pairs directly
     * without adding a separator.
     */
    public static final String onlineCoursesShareUrl = getBaseUrl(0) + "AppV2/AppH5ShareOnlineCourses/online?";
    public static final String onlineFineTalksShareUrl = getBaseUrl(0) + "AppV2/AppH5ShareFineTalks/online?";
    public static final String onlineExamsShareUrl = getBaseUrl(0) + "AppV2/AppH5ShareExams/online?";
    public static final String onlineVideoShareUrl = getBaseUrl(0) + "AppV2/AppH5ShareVideo/online?";
    public static final String courseShowGameShareUrl = getBaseUrl(0) + "AppV2/AppCourseShowGame/share?";

    /**
     * Unlike the share URLs above, this path ends without "?", even though it uses the same
     * AppCourseShowGame controller.
     */
    public static final String joinInShareUrl = getBaseUrl(0) + "AppV2/AppCourseShowGame/joinInShare";

    /**
     * 教育局应用展示url
     * */
    public static String getAppDetailUrl(){
        // Built on each call rather than held as a constant, because it embeds the current role's
        // user GUID from UserInfoCache, which a value computed at class load would keep unchanged.
        // The host is fixed here, so neither urlEnvironment nor the system property override
        // changes this URL.
        String url = "http://system.eduyun.cn/bmp-web/getSpAppDetail_index?appId=YOUR_APP_ID&userId=" + UserInfoCache.getCurRoleInfo().getUserGUID();
        return url;
    }

    /**
     * 应用随手拍
     * */
    public static String getAppReportUrl(){
        // Built the same way as getAppDetailUrl, with a different path. The user GUID is
        // concatenated as-is as the last query value, so it is read at the moment of each call.
        String url = "http://system.eduyun.cn/bmp-web/sysAppReport/appReport?appId=YOUR_APP_ID&userId=" + UserInfoCache.getCurRoleInfo().getUserGUID();
        return url;
    }

    /**
     * The final three H5 pages use server 0 like the other H5SharePlay paths, so they follow both
     * the environment and the system property override.
     */
    public static final String privacyPolicyUrl = getBaseUrl(0) + "Home/H5SharePlay/privacyPolicy2.html";
    public static final String childPrivacyPolicyUrl = getBaseUrl(0) + "Home/H5SharePlay/childPrivacyPolicy.html";
    public static final String cancelAccountUrl = getBaseUrl(0) + "Home/H5SharePlay/cancelAccount.html";

}
