/*
 * Holds the relative addresses of the telematics REST API as public static strings, most built by
 * joining hostPrefix, one of two service roots and an endpoint suffix. Because hostPrefix is
 * empty, each built value equals its path, so callers must supply the host themselves. Every join
 * runs once during static initialization, in textual order, so a later assignment to hostPrefix,
 * genericPath or mobilePath does not change any field that is already built. The field names match
 * those in ServiceUrls, which builds the same suffixes on baseUrl instead.
 */
package app.api;

/**
 * REST API endpoint constants.
 * Builds URLs from hostPrefix + service paths,
 * and holds standalone endpoint paths.
 */
public class ServiceEndpoints {

    // ===== Base paths =====
    public static String hostPrefix = "";
    /**
     * Root for the shared generic service. It must stay declared above every field that
     * concatenates it, because Java rejects a forward reference by simple name inside a static
     * initializer. Reassigning it at run time leaves every URL built from it unchanged.
     */
    public static String genericPath = "/telematics/service/generic";
    /**
     * Root for mobile endpoints. For example, tripDataV2Url is the empty prefix plus this root
     * plus /user/trip/data/v2, which gives /telematics/service/mobile/user/trip/data/v2.
     */
    public static String mobilePath = "/telematics/service/mobile";

    // ===== Full endpoint URLs (hostPrefix + servicePath + endpoint) =====

    // Mobile endpoints
    public static String tripDataUrl = hostPrefix + mobilePath + "/user/trip/Data?";
    public static String tripDataV2Url = hostPrefix + mobilePath + "/user/trip/data/v2";
    public static String trackingTokenUrl = hostPrefix + mobilePath + "/tracking/token";
    /**
     * The root is chosen per endpoint, so this one uses genericPath while its neighbours use
     * mobilePath. Changing one root would therefore move only the endpoints that reference it.
     */
    public static String authenticatedCheckUrl = hostPrefix + genericPath + "/auth/isAuthenticated";
    public static String assignDriverUrl = hostPrefix + mobilePath + "/vehicle/driver/assign";
    public static String discountsUrl = hostPrefix + mobilePath + "/discounts";
    public static String signupUrl = hostPrefix + genericPath + "/user/signup";
    public static String loginUrl = hostPrefix + genericPath + "/user/login";
    public static String maintenanceAlertUrl = hostPrefix + genericPath + "/vehicle/maintenance/alert";
    public static String driveDataUrl = hostPrefix + mobilePath + "/drive/data";
    public static String driveSyncUrl = hostPrefix + mobilePath + "/drive/syncData";
    public static String travellingPointsUrl = hostPrefix + mobilePath + "/drive/travellingPoints";
    public static String dailyDataUrl = hostPrefix + mobilePath + "/drive/dailyData";
    public static String drivingInfoUrl = hostPrefix + genericPath + "/driving/info";
    public static String addVehiclePolicyUrl = hostPrefix + genericPath + "/user/addvehiclepolicydetail";
    public static String addVehicleUrl = hostPrefix + genericPath + "/user/addvehicledetails";
    public static String profileUrl = hostPrefix + genericPath + "/user/profile";
    public static String drivingSuggestionsUrl = hostPrefix + mobilePath + "/drive/suggestions";
    public static String forgotPasswordUrl = hostPrefix + genericPath + "/user/forgotpassword";
    public static String drivingScoreUrl = hostPrefix + mobilePath + "/user/driving/score";
    public static String drivingAdviceUrl = hostPrefix + genericPath + "/driving/advice";
    public static String claimFileUrl = hostPrefix + genericPath + "/claims/claimfile";
    public static String maneuversEventUrl = hostPrefix + genericPath + "/events/maneuvers";
    public static String geofenceViolateUrl = hostPrefix + genericPath + "/events/geofenceviolate";
    public static String handbrakeEventUrl = hostPrefix + genericPath + "/events/handbrake";
    public static String driftEventUrl = hostPrefix + genericPath + "/events/drift";
    public static String speedLimitEventUrl = hostPrefix + genericPath + "/events/speedlimit";
    public static String rapidAccelerateEventUrl = hostPrefix + genericPath + "/events/rapidaccelerate";
    public static String claimImageUploadUrl = hostPrefix + mobilePath + "/vehicle/policy/claim/upload/image";
    public static String claimVideoUploadUrl = hostPrefix + mobilePath + "/vehicle/policy/claim/upload/video";
    public static String claimAudioUploadUrl = hostPrefix + mobilePath + "/vehicle/policy/claim/upload/audio";
    /**
     * The three geofence boundary fields hold identical strings. Each is still a separate
     * variable, so reassigning one leaves the other two at the built value.
     */
    public static String geoFenceBoundaryUrlOne = hostPrefix + mobilePath + "/user/geoFenceBoundry";
    public static String geoFenceBoundaryUrlTwo = hostPrefix + mobilePath + "/user/geoFenceBoundry";
    public static String geoFenceBoundaryUrlThree = hostPrefix + mobilePath + "/user/geoFenceBoundry";
    public static String geoFenceBreachUrl = hostPrefix + mobilePath + "/notifications/geoFenceBreach";
    public static String geoFenceViolationTimeUrl = hostPrefix + mobilePath + "/user/geoFenceViolationTime";
    public static String geoFenceViolationClearUrl = hostPrefix + mobilePath + "/user/geoFenceViolation/clear";
    public static String tripStatusUrl = hostPrefix + mobilePath + "/user/tripStatus";
    public static String signOutUrl = hostPrefix + genericPath + "/user/signout";
    /**
     * The four drive events fields here and driveEventsUrlFive further down all hold the same
     * path, /telematics/service/mobile/drive/events.
     */
    public static String driveEventsUrlOne = hostPrefix + mobilePath + "/drive/events";
    public static String driveEventsUrlTwo = hostPrefix + mobilePath + "/drive/events";
    public static String driveEventsUrlThree = hostPrefix + mobilePath + "/drive/events";
    public static String driveEventsUrlFour = hostPrefix + mobilePath + "/drive/events";
    public static String claimFileVehicleUrl = hostPrefix + mobilePath + "/vehicle/policy/claim/claimFile";
    public static String speedLimitTrafficUrl = hostPrefix + mobilePath + "/traffic/speedlimit";
    public static String trafficConditionUrl = hostPrefix + mobilePath + "/traffic/condition";
    public static String crashSafetyUrl = hostPrefix + mobilePath + "/device/safety/crash";

    // Games endpoints
    public static String gameDetailsUrl = hostPrefix + "/telematics/games/details";
    /**
     * Game endpoints skip both service roots and join hostPrefix directly to a path under
     * /telematics, so they are not affected by changes to genericPath or mobilePath.
     */
    public static String gameStatusUrl = hostPrefix + "/telematics/users/games/status";
    public static String gameFriendsUrl = hostPrefix + "/telematics/users/games/friends";
    public static String gameProfileImageUploadUrl = hostPrefix + "/telematics/game/profile/image/upload";
    public static String gameProfilesUrl = hostPrefix + "/telematics/games/profiles";
    public static String gameFriendsListUrl = hostPrefix + "/telematics/games/friends";
    public static String gameUsersUrl = hostPrefix + "/telematics/games/users";
    public static String gameChallengesUrl = hostPrefix + "/telematics/games/challenges";
    public static String gamesUrl = hostPrefix + "/telematics/games";
    public static String userGamesUrl = hostPrefix + "/telematics/users/games";
    public static String leaderboardsUrl = hostPrefix + "/telematics/games/leaderboards";
    public static String gameUserProfilesUrl = hostPrefix + "/telematics/games/users/profiles";
    /**
     * Ends in a question mark so that a caller can append query parameters directly. For example,
     * appending id=7 gives /telematics/games/objectives?id=7.
     */
    public static String gameObjectivesUrl = hostPrefix + "/telematics/games/objectives?";
    public static String gameInvitationsUrl = hostPrefix + "/telematics/game/invitations";
    public static String gameFriendRequestUrl = hostPrefix + "/telematics/game/friendrequest?";
    /**
     * The mobile root is written out literally here rather than read from mobilePath, so this
     * field would not follow a change to that root.
     */
    public static String gameFriendsStatusUrl = hostPrefix + "/telematics/service/mobile/games/friends/status";
    /**
     * There is no field for the dashboard root, so each dashboard path carries
     * /telematics/service/dashboard in full.
     */
    public static String gameOffersUrl = hostPrefix + "/telematics/service/dashboard/games/offers";
    public static String gameNotificationsUrl = hostPrefix + "/telematics/service/dashboard/games/notifications";

    // ===== Standalone endpoint paths (no host prefix) =====

    public static String eulaPath = "/endUserLicenseAgreement.html";
    /**
     * Standalone paths are plain literals with no prefix, so callers must join them with a host.
     * Several of them repeat a service root in full; for example, this one equals mobilePath plus
     * /licenseagreement.
     */
    public static String licenseAgreementPath = "/telematics/service/mobile/licenseagreement";
    public static String usersTripsPath = "/telematics/service/mobile/users/trips";
    public static String tripPathDetailPath = "/telematics/service/generic/user/trip-path-detail";
    public static String driverPassengerStatusPath = "/telematics/service/mobile/users/driverpassanger/status";
    public static String fleetSafetyScorePath = "/telematics/service/generic/fleetsafety/score";
    public static String searchUsersPath = "/telematics/service/mobile/search/users";
    public static String updateUserPermissionsPath = "/telematics/service/mobile/update-user-permissions";
    public static String userLocationPath = "/telematics/service/mobile/user-location";
    public static String userPreferencesPath = "/telematics/service/mobile/get-user-preferences";
    public static String updateUserPreferencesPath = "/telematics/service/mobile/update-user-preferences";

    // ===== Further endpoints (hostPrefix + path), as in ServiceUrls =====
    public static String referralMasterDataUrl = hostPrefix + "/telematics/service/dashboard/user/masterData?type=referral";
    /**
     * These HTML page paths sit at the host root, outside both service roots, so with the empty
     * prefix faqUrl is just /drive-faq-2.0.html.
     */
    public static String faqUrl = hostPrefix + "/drive-faq-2.0.html";
    public static String privacyPolicyUrl = hostPrefix + "/drive-privacy-policy-2.0.html";
    public static String termsConditionsUrl = hostPrefix + "/drive-term-conditions-2.0.html";
    public static String deviceSettingsUrl = hostPrefix + "/drive-device-settings.html";
    public static String nsdFnolDetailsUrl = hostPrefix + "/telematics/nsd/get-nsd-fnol-details";
    public static String serviceHistoryUrl = hostPrefix + mobilePath + "/user/get-service-history";
    public static String campaignUrl = hostPrefix + mobilePath + "/campaign/get";
    public static String notificationsUrl = hostPrefix + mobilePath + "/user/notifications";
    public static String deleteNotificationUrl = hostPrefix + mobilePath + "/delete-user-notification";
    /**
     * The trailing question mark lets a caller add query parameters by plain concatenation, giving
     * the generic root plus /user/vehicle-details? followed by the parameters.
     */
    public static String vehicleDetailsUrl = hostPrefix + genericPath + "/user/vehicle-details?";
    public static String loginLogoutLocationsUrl = hostPrefix + mobilePath + "/get-login-logout-locations";
    public static String notificationsCountUrl = hostPrefix + mobilePath + "/user-notifications-count";
    public static String createTripUserUrl = hostPrefix + mobilePath + "/create/new-trail-user";
    /**
     * Holds the same string as drivingScoreUrl; the two are separate fields, so reassigning one
     * does not change the other.
     */
    public static String drivingScoreAltUrl = hostPrefix + mobilePath + "/user/driving/score";
    /**
     * Also ends in a question mark, so parameters can be appended directly after /statistics?.
     */
    public static String drivingScoreStatisticsUrl = hostPrefix + genericPath + "/users/driving/score/statistics?";
    public static String driveEventsUrlFive = hostPrefix + mobilePath + "/drive/events";
    public static String s3TokenUrl = hostPrefix + genericPath + "/s3/token";
    public static String nsdApiServiceUrl = hostPrefix + "/telematics/nsd/generic/apiservice";
    /**
     * The nsd endpoints use neither service root and sit directly under /telematics/nsd.
     */
    public static String nsdVehicleModelsUrl = hostPrefix + "/telematics/nsd/vehicle/models?";
    public static String nsdQuestionnairesUrl = hostPrefix + "/telematics/nsd/generic/questionnaires";
    public static String activityTokensUrl = hostPrefix + mobilePath + "/user/activity/tokens";
    public static String activityTripReportsUrl = hostPrefix + mobilePath + "/user/activity/trips/reports?";
    public static String tripCommentUrl = hostPrefix + mobilePath + "/user/trip/comment";
    /**
     * Each server config field copies hostPrefix during initialization, so all six start as the
     * empty string. The fields with the same names in ServiceUrls start null instead, until they
     * are assigned.
     */
    public static String serverConfigUrlOne = hostPrefix;
    public static String serverConfigUrlTwo = hostPrefix;
    public static String serverConfigUrlThree = hostPrefix;
    public static String serverConfigUrlFour = hostPrefix;
    public static String serverConfigUrlFive = hostPrefix;
    public static String serverConfigUrlSix = hostPrefix;
}
