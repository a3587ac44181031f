/*
 * Stand-in for the Claw engine's native side: a plain host that answers each `native` method the
 * Java side calls by reporting the call and its arguments to com.Claw.engine.EngineRecorder, which
 * prints it ("engine <- Mopub.onAdLoaded(unit-1)") and keeps it. It runs no game.
 */
#include <jni.h>
#include <stdio.h>

typedef struct { char s[16384]; size_t n; int count; } args_t;

static void add(args_t *b, const char *text) {
  int w = snprintf(b->s + b->n, sizeof b->s - b->n, "%s%s", b->count++ ? ", " : "", text);
  if (w > 0) b->n = b->n + w < sizeof b->s ? b->n + w : sizeof b->s - 1;
}

static void add_string(JNIEnv *e, args_t *b, jstring s) {
  if (!s) { add(b, "null"); return; }
  const char *c = (*e)->GetStringUTFChars(e, s, NULL);
  add(b, c);
  (*e)->ReleaseStringUTFChars(e, s, c);
}

static void add_int(args_t *b, jint i) {
  char t[16];
  snprintf(t, sizeof t, "%d", (int) i);
  add(b, t);
}

static void hear(JNIEnv *e, const char *call, args_t *b) {
  char text[sizeof b->s + 128];
  snprintf(text, sizeof text, "%s(%s)", call, b->s);
  jclass recorder = (*e)->FindClass(e, "com/Claw/engine/EngineRecorder");
  jmethodID m = (*e)->GetStaticMethodID(e, recorder, "hear", "(Ljava/lang/String;)V");
  (*e)->CallStaticVoidMethod(e, recorder, m, (*e)->NewStringUTF(e, text));
}

#define S(x) add_string(e, &b, x)
#define I(x) add_int(&b, x)
#define B(x) add(&b, (x) ? "true" : "false")
/* ON(JNI name, reported name, arguments to report, parameters after the class or instance) */
#define ON(...) DEFINE(__VA_ARGS__)
#define DEFINE(jni, call, body, ...) JNIEXPORT void JNICALL Java_##jni(JNIEnv *e, jobject self, ##__VA_ARGS__) \
  { args_t b = { "", 0, 0 }; body; hear(e, call, &b); }

#define ADS(m) com_midara_ads_1interface_MidaraAdsInterface_##m, "MidaraAdsInterface." #m
ON(ADS(nativeVideoStarted), )
ON(ADS(nativeVideoFinished), B(c), jboolean c)
ON(ADS(nativeVideoError), )
ON(ADS(nativeBannerShown), )
ON(ADS(nativeOnAction), )
ON(ADS(nativeOnClose), )

#define MOPUB(m) com_midara_mopub_Mopub_##m, "Mopub." #m
ON(MOPUB(onAdLoaded), S(u), jstring u)
ON(MOPUB(onAdFailedToLoad), S(u); S(m), jstring u, jstring m)
ON(MOPUB(onAdStarted), S(u), jstring u)
ON(MOPUB(onAdVideoError), S(u); S(m), jstring u, jstring m)
ON(MOPUB(onAdCompleted), S(u), jstring u)
ON(MOPUB(onAdClicked), S(u), jstring u)
ON(MOPUB(onAdClosed), S(u), jstring u)
ON(MOPUB(onSdkInitComplete), )

#define APPLOVIN(m) com_norlania_applovin_AppLovin_##m, "AppLovin." #m
ON(APPLOVIN(notifyAdClicked), )
ON(APPLOVIN(notifyAdDisplayed), )
ON(APPLOVIN(notifyAdFailedToReceive), )
ON(APPLOVIN(notifyAdHidden), )
ON(APPLOVIN(notifyAdReceived), )
ON(APPLOVIN(notifyVideoClicked), )
ON(APPLOVIN(notifyVideoDisplayed), )
ON(APPLOVIN(notifyVideoError), )
ON(APPLOVIN(notifyVideoFailedToReceive), )
ON(APPLOVIN(notifyVideoHidden), )
ON(APPLOVIN(notifyVideoLimitReached), )
ON(APPLOVIN(notifyVideoReceived), )
ON(APPLOVIN(notifyVideoReward), S(a); S(c), jstring a, jstring c)

#define ADCOLONY(m) com_norlania_adcolony_AdColony_##m, "AdColony." #m
ON(ADCOLONY(nativeOnAdColonyAdStarted), )
ON(ADCOLONY(nativeOnAdColonyAdAttemptFinished), B(s), jboolean s)
ON(ADCOLONY(nativeOnAdColonyAdAvailabilityChange), B(a); S(z), jboolean a, jstring z)
ON(ADCOLONY(nativeOnAdColonyV4VCReward), B(s); S(n); I(a), jboolean s, jstring n, jint a)

#define IRONSOURCE(m) com_midara_ironsource_IronSource_##m, "IronSource." #m
ON(IRONSOURCE(offerWallRewardReceived), I(c); I(t); B(f), jint c, jint t, jboolean f)
ON(IRONSOURCE(offerWallShowFail), )
ON(IRONSOURCE(offerWallOpened), )
ON(IRONSOURCE(offerWallClosed), )

#define TAPJOY(m) com_norlania_tapjoy_TapjoyBridge_##m, "TapjoyBridge." #m
ON(TAPJOY(nativeOnPlacementOpen), )
ON(TAPJOY(nativeOnPlacementClose), )
ON(TAPJOY(nativeOnPointsEarned), I(a), jint a)
ON(TAPJOY(nativeOnPointsUpdate), S(n); I(a), jstring n, jint a)

#define UNITY(m) com_norlania_unity_Unity_##m, "Unity." #m
ON(UNITY(onAdDisplayed), )
ON(UNITY(onAdClosed), )
ON(UNITY(onAdLoaded), )
ON(UNITY(onAdFailedToLoad), )
ON(UNITY(onAdViewed), B(v), jboolean v)

#define VUNGLE(m) com_norlania_vungle_Vungle_##m, "Vungle." #m
ON(VUNGLE(onAdLoaded), )
ON(VUNGLE(onAdDisplayed), )
ON(VUNGLE(onAdFailedToLoad), )
ON(VUNGLE(onAdClosed), )
ON(VUNGLE(onAdViewed), B(c), jboolean c)
ON(VUNGLE(onAdError), S(r), jstring r)

ON(com_norlania_Zendesk_notifyZendeskClosed, "Zendesk.notifyZendeskClosed", )
ON(com_midara_helpshift_HelpshiftBridge_onInboxMessageAdded, "HelpshiftBridge.onInboxMessageAdded", )

#define PUSH(m) com_midara_pushNotification_NotificationBridge_##m, "NotificationBridge." #m
ON(PUSH(nativeSendSilentNotification), S(t); S(r); S(p); S(g), jstring t, jstring r, jstring p, jstring g)
ON(PUSH(nativeSendRegistrationToServer), S(t), jstring t)
