/*
 * Holds the absolute URLs of the telematics REST API as public static strings, most formed by
 * joining baseUrl, which is copied from ReportingFlag, with a service root and an endpoint suffix.
 * Every join runs once during static initialization, in textual order, so a later change to
 * ReportingFlag.baseUrl or to a service root is not reflected in URLs that are already built. A
 * few pages point at fixed external hosts and ignore baseUrl. Some fields start null until
 * AppUtility.initServiceUrls or ServerConfigLoader.applyServerConfig assigns them, so callers must
 * not read those fields before that setup has run.
 */
package app.api;

/**
 * Unified service URL endpoints.
 */
public class ServiceUrls {

	// Spare values
	public static String spareValueOne;
	/**
	 * Both spare values have no initializer, so they start null, unlike the placeholderText
	 * fields, which start as the empty string.
	 */
	public static String spareValueTwo;

	// Base URL
	public static String baseUrl = ReportingFlag.baseUrl;

	// ============================================================
	// Common URLs
	// ============================================================

	public static String referralMasterDataUrl = baseUrl + "/telematics/service/dashboard/user/masterData?type=referral";
	/**
	 * This help page and the three after it are absolute addresses on public storage hosts that do
	 * not include baseUrl, so they stay the same whichever server the app targets.
	 */
	public static String faqUrl = "https://drive-public.s3.amazonaws.com/drive-faq-2.0.html";
	public static String privacyPolicyUrl = "https://drive-public.s3.amazonaws.com/drive-privacy-policy-2.0.html";
	public static String termsConditionsUrl = "https://drive-public.s3.amazonaws.com/drive-term-conditions-2.0.html";
	public static String deviceSettingsUrl = "https://auto-public.s3.amazonaws.com/drive-device-settings.html";
	/**
	 * Reads baseUrl as it was copied at class initialization. If ReportingFlag.baseUrl was still
	 * null at that moment, Java concatenation yields a string that begins with the text null, such
	 * as null/telematics/nsd/get-nsd-fnol-details.
	 */
	public static String nsdFnolDetailsUrl = baseUrl + "/telematics/nsd/get-nsd-fnol-details";
	/**
	 * This block spells out the mobile root literally because mobileServicePath is declared
	 * further down, and a static field cannot be read by simple name in an earlier initializer.
	 */
	public static String serviceHistoryUrl = baseUrl + "/telematics/service/mobile/user/get-service-history";
	public static String campaignUrl = baseUrl + "/telematics/service/mobile/campaign/get";
	public static String notificationsUrl = baseUrl + "/telematics/service/mobile/user/notifications";
	public static String deleteNotificationUrl = baseUrl + "/telematics/service/mobile/delete-user-notification";
	/**
	 * Ends in a question mark so callers can append query parameters by plain concatenation.
	 */
	public static String vehicleDetailsUrl = baseUrl + "/telematics/service/generic/user/vehicle-details?";
	public static String loginLogoutLocationsUrl = baseUrl + "/telematics/service/mobile/get-login-logout-locations";
	public static String notificationsCountUrl = baseUrl + "/telematics/service/mobile/user-notifications-count";
	public static String createTripUserUrl = baseUrl + "/telematics/service/mobile/create/new-trail-user";

	// Service paths
	public static String genericServicePath = "/telematics/service/generic";
	public static String mobileServicePath = "/telematics/service/mobile";

	// ============================================================
	// Mobile URLs
	// ============================================================

	// Path bases
	public static String tripDataUrl = baseUrl + mobileServicePath + "/user/trip/Data?";
	/**
	 * With a base of B, this gives B/telematics/service/mobile/user/trip/data/v2, the same suffix
	 * that ServiceEndpoints builds on its empty prefix.
	 */
	public static String tripDataV2Url = baseUrl + mobileServicePath + "/user/trip/data/v2";
	public static String trackingTokenUrl = baseUrl + mobileServicePath + "/tracking/token";
	/**
	 * The authentication check takes the generic root while its neighbours take the mobile root,
	 * so each field names its root explicitly.
	 */
	public static String authenticatedCheckUrl = baseUrl + genericServicePath + "/auth/isAuthenticated";
	public static String assignDriverUrl = baseUrl + mobileServicePath + "/vehicle/driver/assign";
	public static String discountsUrl = baseUrl + mobileServicePath + "/discounts";

	// Complete URLs
	public static String updatedDetailsUrl = baseUrl + "/telematics/service/generic/user/updated-details";
	/**
	 * These complete URLs embed their root as a literal, so reassigning genericServicePath or
	 * mobileServicePath would leave them unchanged.
	 */
	public static String appVersionUrl = baseUrl + "/telematics/service/mobile/appversion/v2";
	/**
	 * Ends in a question mark for directly appended parameters and uses the dashboard root, for
	 * which no path field exists.
	 */
	public static String dashboardUsersUrl = baseUrl + "/telematics/service/dashboard/users?";
	public static String organizationVehiclesUrl = baseUrl + "/telematics/service/mobile/organization/vehicles-list?";
	public static String myProfileUrl = baseUrl + "/telematics/service/generic/user/get-my-profile";
	public static String settingsUrl = baseUrl + "/telematics/service/generic/user/settings?";

	// Base + service path + endpoint
	public static String signupUrl = baseUrl + genericServicePath + "/user/signup";
	public static String loginUrl = baseUrl + genericServicePath + "/user/login";
	public static String maintenanceAlertUrl = baseUrl + genericServicePath + "/vehicle/maintenance/alert";
	public static String driveDataUrl = baseUrl + mobileServicePath + "/drive/data";
	public static String driveSyncUrl = baseUrl + mobileServicePath + "/drive/syncData";
	public static String travellingPointsUrl = baseUrl + mobileServicePath + "/drive/travellingPoints";
	public static String dailyDataUrl = baseUrl + mobileServicePath + "/drive/dailyData";
	public static String drivingInfoUrl = baseUrl + genericServicePath + "/driving/info";
	public static String addVehiclePolicyUrl = baseUrl + genericServicePath + "/user/addvehiclepolicydetail";
	public static String addVehicleUrl = baseUrl + genericServicePath + "/user/addvehicledetails";
	public static String profileUrl = baseUrl + genericServicePath + "/user/profile";
	public static String drivingSuggestionsUrl = baseUrl + mobileServicePath + "/drive/suggestions";
	public static String forgotPasswordUrl = baseUrl + genericServicePath + "/user/forgotpassword";
	public static String drivingScoreUrl = baseUrl + mobileServicePath + "/user/driving/score";
	public static String drivingAdviceUrl = baseUrl + genericServicePath + "/driving/advice";
	public static String claimFileUrl = baseUrl + genericServicePath + "/claims/claimfile";
	public static String maneuversEventUrl = baseUrl + genericServicePath + "/events/maneuvers";
	public static String geofenceViolateUrl = baseUrl + genericServicePath + "/events/geofenceviolate";
	public static String handbrakeEventUrl = baseUrl + genericServicePath + "/events/handbrake";
	public static String driftEventUrl = baseUrl + genericServicePath + "/events/drift";
	public static String speedLimitEventUrl = baseUrl + genericServicePath + "/events/speedlimit";
	public static String rapidAccelerateEventUrl = baseUrl + genericServicePath + "/events/rapidaccelerate";
	public static String claimImageUploadUrl = baseUrl + mobileServicePath + "/vehicle/policy/claim/upload/image";
	public static String claimVideoUploadUrl = baseUrl + mobileServicePath + "/vehicle/policy/claim/upload/video";
	public static String claimAudioUploadUrl = baseUrl + mobileServicePath + "/vehicle/policy/claim/upload/audio";
	/**
	 * The three geofence boundary fields are built from identical parts and so hold equal strings.
	 * Each one can still be reassigned independently.
	 */
	public static String geoFenceBoundaryUrlOne = baseUrl + mobileServicePath + "/user/geoFenceBoundry";
	public static String geoFenceBoundaryUrlTwo = baseUrl + mobileServicePath + "/user/geoFenceBoundry";
	public static String geoFenceBoundaryUrlThree = baseUrl + mobileServicePath + "/user/geoFenceBoundry";
	public static String geoFenceBreachUrl = baseUrl + mobileServicePath + "/notifications/geoFenceBreach";
	public static String geoFenceViolationTimeUrl = baseUrl + mobileServicePath + "/user/geoFenceViolationTime";
	public static String geoFenceViolationClearUrl = baseUrl + mobileServicePath + "/user/geoFenceViolation/clear";
	public static String tripStatusUrl = baseUrl + mobileServicePath + "/user/tripStatus";
	public static String signOutUrl = baseUrl + genericServicePath + "/user/signout";
	/**
	 * These four fields and driveEventsUrlFive all resolve to baseUrl plus
	 * /telematics/service/mobile/drive/events.
	 */
	public static String driveEventsUrlOne = baseUrl + mobileServicePath + "/drive/events";
	public static String driveEventsUrlTwo = baseUrl + mobileServicePath + "/drive/events";
	public static String driveEventsUrlThree = baseUrl + mobileServicePath + "/drive/events";
	public static String driveEventsUrlFour = baseUrl + mobileServicePath + "/drive/events";
	public static String claimFileVehicleUrl = baseUrl + mobileServicePath + "/vehicle/policy/claim/claimFile";
	public static String speedLimitTrafficUrl = baseUrl + mobileServicePath + "/traffic/speedlimit";
	public static String trafficConditionUrl = baseUrl + mobileServicePath + "/traffic/condition";
	public static String crashSafetyUrl = baseUrl + mobileServicePath + "/device/safety/crash";

	// Spare variables
	public static String placeholderTextA = "";
	public static String placeholderTextB = "";
	public static String placeholderTextC = "";

	// ============================================================
	// Games URLs
	// ============================================================

	public static String gameDetailsUrl = baseUrl + "/telematics/games/details";
	/**
	 * Game URLs join baseUrl straight to a path under /telematics and bypass both service roots.
	 */
	public static String gameStatusUrl = baseUrl + "/telematics/users/games/status";
	public static String gameFriendsUrl = baseUrl + "/telematics/users/games/friends";
	public static String gameProfileImageUploadUrl = baseUrl + "/telematics/game/profile/image/upload";
	public static String gameProfilesUrl = baseUrl + "/telematics/games/profiles";
	public static String gameFriendsListUrl = baseUrl + "/telematics/games/friends";
	public static String gameUsersUrl = baseUrl + "/telematics/games/users";
	public static String gameChallengesUrl = baseUrl + "/telematics/games/challenges";
	public static String gamesUrl = baseUrl + "/telematics/games";
	public static String userGamesUrl = baseUrl + "/telematics/users/games";
	/**
	 * Placed among the game URLs, but its path runs through the mobile service root, written out
	 * literally.
	 */
	public static String s3FileUploadUrl = baseUrl + "/telematics/service/mobile/s3/fileUpload";
	public static String leaderboardsUrl = baseUrl + "/telematics/games/leaderboards";
	public static String gameUserProfilesUrl = baseUrl + "/telematics/games/users/profiles";
	/**
	 * The trailing question mark means a query such as id=7 can be appended to give baseUrl plus
	 * /telematics/games/objectives?id=7.
	 */
	public static String gameObjectivesUrl = baseUrl + "/telematics/games/objectives?";
	public static String gameInvitationsUrl = baseUrl + "/telematics/game/invitations";
	public static String gameFriendRequestUrl = baseUrl + "/telematics/game/friendrequest?";
	public static String gameFriendsStatusUrl = baseUrl + "/telematics/service/mobile/games/friends/status";
	public static String gameOffersUrl = baseUrl + "/telematics/service/dashboard/games/offers";
	public static String gameNotificationsUrl = baseUrl + "/telematics/service/dashboard/games/notifications";

	// ============================================================
	// Further URLs
	// ============================================================

	public static String eulaPath = "/endUserLicenseAgreement.html";
	/**
	 * A relative path with no base. licenceAgreementUrl concatenates it with baseUrl further down,
	 * so it must stay declared above that field.
	 */
	public static String licenseAgreementPath = "/telematics/service/mobile/licenseagreement";
	/**
	 * Built from the same parts as drivingScoreUrl, so the two hold equal strings.
	 */
	public static String drivingScoreAltUrl = baseUrl + mobileServicePath + "/user/driving/score";
	public static String drivingStatsUrl = baseUrl + mobileServicePath + "/user/driving/stats";
	public static String drivingScoreStatisticsUrl = baseUrl + genericServicePath + "/users/driving/score/statistics?";
	/**
	 * A relative path ending in a question mark, with no base. A caller must prefix a host and may
	 * append query parameters after the mark.
	 */
	public static String availableVehiclesPath = "/telematics/service/mobile/user/available-vehicles?";
	public static String driveEventsUrlFive = baseUrl + mobileServicePath + "/drive/events";
	/**
	 * Writes the generic root literally instead of reading genericServicePath.
	 */
	public static String s3TokenUrl = baseUrl + "/telematics/service/generic/s3/token";
	public static String nsdApiServiceUrl = baseUrl + "/telematics/nsd/generic/apiservice";
	public static String nsdVehicleModelsUrl = baseUrl + "/telematics/nsd/vehicle/models?";
	public static String nsdQuestionnairesUrl = baseUrl + "/telematics/nsd/generic/questionnaires";
	public static String activityTokensUrl = baseUrl + mobileServicePath + "/user/activity/tokens";
	public static String activityTripReportsUrl = baseUrl + mobileServicePath + "/user/activity/trips/reports?";
	public static String tripCommentUrl = baseUrl + mobileServicePath + "/user/trip/comment";
	/**
	 * The work order endpoints embed the mobile root literally, so they follow baseUrl only.
	 */
	public static String viewWorkOrderListUrl = baseUrl + "/telematics/service/mobile/view-work-order-list";
	public static String viewWorkOrderListV2Url = baseUrl + "/telematics/service/mobile/view-work-order-list-v2";
	public static String updateWorkOrderUrl = baseUrl + "/telematics/service/mobile/update-work-order";
	public static String workOrderVideoUploadUrl = baseUrl + "/telematics/service/mobile/work-order/upload/video";
	public static String workOrderImageUploadUrl = baseUrl + "/telematics/service/mobile/work-order/upload/image ";
	public static String userBadgesUrl = baseUrl + "/telematics/service/mobile/user/get-user-badges";
	public static String usersTripsUrl = baseUrl + "/telematics/service/mobile/users/trips";
	public static String usersTripUrl = baseUrl + "/telematics/service/mobile/users/trip";
	public static String driverPassengerStatusUrl = baseUrl + "/telematics/service/mobile/users/driverpassanger/status";
	/**
	 * A fixed absolute address on its own host that ignores baseUrl.
	 */
	public static String accountSetupUrl = "https://accountsetup.example/accountSetUp.html";

	// Spare variables
	public static String placeholderTextD = "";
	public static String placeholderTextE = "";
	public static String placeholderTextF = "";
	public static String placeholderTextG = "";
	public static String placeholderTextH = "";
	public static String placeholderTextI = "";
	public static String placeholderTextJ = "";
	public static String placeholderTextK = "";
	public static String placeholderTextL = "";
	public static String placeholderTextM = "";
	public static String placeholderTextN = "";

	// Other endpoints
	public static String validateOtpDeleteAccountUrl = baseUrl + "/telematics/service/generic/user/validate/otp/delete/acount";
	/**
	 * The account deletion flow uses the generic root for OTP handling, while user validation and
	 * creation below use the mobile root.
	 */
	public static String sendOtpUrl = baseUrl + "/telematics/service/generic/user/account/send-otp";
	public static String validateUserUrl = baseUrl + "/telematics/service/mobile/validate/user/info";
	public static String createUserUrl = baseUrl + "/telematics/service/mobile/create/new-user";
	// Set by AppUtility.initServiceUrls from the app's resources
	public static String modifyCredentialsUrl;
	/**
	 * Neither field has an initializer, so both hold null until they are assigned. Concatenating
	 * either one before then produces a string that begins with null.
	 */
	public static String updatePasswordUrl;
	/**
	 * With base B, this gives B/telematics/service/mobile/licenseagreement. It depends on
	 * licenseAgreementPath already being initialized above.
	 */
	public static String licenceAgreementUrl = baseUrl + licenseAgreementPath;
	/**
	 * The path matches ServiceEndpoints.fleetSafetyScorePath, here joined with baseUrl under a
	 * different name.
	 */
	public static String familySafetyScoreUrl = baseUrl + "/telematics/service/generic/fleetsafety/score";
	public static String userSearchUrl = baseUrl + "/telematics/service/mobile/search/users";
	/**
	 * Matches the userLocationPath suffix in ServiceEndpoints, prefixed with baseUrl.
	 */
	public static String familyTrackingUrl = baseUrl + "/telematics/service/mobile/user-location";
	public static String preferencesUrl = baseUrl + "/telematics/service/mobile/get-user-preferences";
	public static String updatePreferencesUrl = baseUrl + "/telematics/service/mobile/update-user-preferences";
	/**
	 * Log sync goes through the mobile root, written out literally.
	 */
	public static String logSyncUrl = baseUrl + "/telematics/service/mobile/logs/sync";

	// Set by ServerConfigLoader.applyServerConfig
	public static String serverConfigUrlOne;
	/**
	 * These fields stay null until the server configuration is applied, whereas the same-named
	 * fields in ServiceEndpoints start as the empty string.
	 */
	public static String serverConfigUrlTwo;
	public static String serverConfigUrlThree;
	public static String serverConfigUrlFour;
	public static String serverConfigUrlFive;
	public static String serverConfigUrlSix;
}
