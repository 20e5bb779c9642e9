/*
 * Runs the app's single screen: a scroll view, a bottom navigation bar with three tab buttons, and
 * a banner ad area that a one-time "remove_ads" purchase can hide. onCreate reads a saved "ads"
 * flag. Only while ads are on does it open a Google Play Billing connection, whose setup listener
 * then queries the product, and start the AppLovin SDK. Purchase results come back through
 * purchaseListener, which acknowledges new purchases or hides the ad space. makePurchase builds
 * and checks the flow parameters, fetches a buy intent and opens ProxyBillingActivity. onStop
 * writes adsEnabled back under the same preference key, so the choice lasts across launches.
 */
package stepn.sidekick.stepnsidekick;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.m_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.f_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.internal.play_billing.ImmutableList;
import com.google.android.gms.internal.play_billing.u_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import listeners.AcknowledgeCallback;
import listeners.ExerciseClickListener;
import listeners.InfoClickListener;
import listeners.OptimizerClickListener;
import listeners.ProductsQueryCallback;
import listeners.ScrollAnimationListener;
import listeners.SdkInitCallback;

import org.json.JSONObject;

import billing.AcknowledgeParams;
import billing.AcknowledgeTask;
import billing.AcknowledgeTimeout;
import billing.BillingServiceConnection;
import billing.BroadcastManager;
import billing.BuyIntentExtraParamsTask;
import billing.BuyIntentTask;
import billing.ProductQueryTask;
import billing.ProductQueryTimeout;
import billing.PurchaseUpdateListener;
import billing.PurchaseUpdateReceiver;
import billing.SetupStateListener;

import billinglog.LogEntries;

import collect.FixedList;
import collect.FixedListIterator;
import collect.FixedLists;

/**
 * The activity is its own MaxAdViewAdListener; every ad callback below is empty, so ad events
 * change no state here.
 */
public class MainActivity extends AppCompatActivity implements MaxAdViewAdListener {
    public static final int defaultValue = 0;
    /**
     * Never assigned in this class, so every use of adView checks for null first.
     */
    public MaxAdView adView;
    public FragmentManager fragmentManager;
    public ScrollView scrollView;
    public View bannerAdSpace;
    public ConstraintLayout navigationBar;
    public Button exerciseButton, optimizerButton, infoButton;
    public ImageView runnerSelectedIcon, optimizerSelectedIcon, infoSelectedIcon;
    /**
     * Created only in startBillingConnection, which onCreate calls only while adsEnabled is true;
     * otherwise it stays null.
     */
    public BillingClientImpl billingClient;
    /**
     * makePurchase shows "Unable to connect" and does nothing else while this is null.
     */
    public ProductDetails productDetails;
    /**
     * Loaded from shared preferences in onCreate, changed by purchaseListener, and saved again in
     * onStop.
     */
    public boolean adsEnabled;

    /**
     * Given to BillingClientImpl when it is built, so every purchase update from that client comes
     * through this one listener.
     */
    public final PurchaseUpdateListener purchaseListener = new PurchaseUpdateListener() {
        public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // Only a success code with a non-null list reaches the loop; a success code with a
            // null list falls through to the final else and turns ads back on.
            if (billingResult.responseCode == 0 && purchases != null) {
                for (Purchase purchase : purchases) {
                    // confirm purchase
                    int state = purchase.parsedJson.optInt("purchaseState", 1);
                    // The raw state is folded into two values: 4 becomes 2 and anything else
                    // becomes 1. For example, raw 0 or a missing key gives 1 and is handled as
                    // purchased, while raw 4 gives 2 and the purchase is skipped.
                    if (state == 4) {
                        state = 2;
                    } else {
                        state = 1;
                    }
                    if (state == 1) { // purchased
                        // optBoolean defaults to true, so a purchase without an "acknowledged"
                        // field takes the disable-ads branch and is not acknowledged.
                        if (!purchase.parsedJson.optBoolean("acknowledged", true)) { //acknowledge purchase
                            JSONObject jsonObject = purchase.parsedJson;
                            // Reads "token" first and falls back to "purchaseToken"; an empty
                            // result is caught by the TextUtils.isEmpty check below.
                            String purchaseToken = jsonObject.optString("token", jsonObject.optString("purchaseToken"));
                            if (purchaseToken == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            AcknowledgeParams params = new AcknowledgeParams();
                            params.purchaseToken = purchaseToken;
                            // Every outcome below, whether a local failure or the async result,
                            // ends in this AcknowledgeCallback.
                            AcknowledgeCallback listener = new AcknowledgeCallback(MainActivity.this);
                            BillingClientImpl client = billingClient;
                            // The guards run in a fixed order: client not ready, empty token,
                            // pending purchases not supported, then async submission. The first
                            // one that fails logs a failure entry and calls the listener at once
                            // with its BillingResult.
                            if (!client.isReady()) {
                                m_2 logger = client.g;
                                BillingResult response = f_2.i;
                                logger.f(LogEntries.failure(2, 3, response));
                                listener.onAcknowledgeResponse(response);
                            } else if (TextUtils.isEmpty(params.purchaseToken)) {
                                u_2.e("BillingClient", "Please provide a valid purchase token.");
                                m_2 logger = client.g;
                                BillingResult response = f_2.f;
                                logger.f(LogEntries.failure(26, 3, response));
                                listener.onAcknowledgeResponse(response);
                            } else if (!client.pendingPurchasesSupported) {
                                m_2 logger = client.g;
                                BillingResult response = f_2.b;
                                logger.f(LogEntries.failure(27, 3, response));
                                listener.onAcknowledgeResponse(response);
                            } else if (client.executeAsync(new AcknowledgeTask(client, params, listener), 30000L, new AcknowledgeTimeout(client, 0, listener), client.resultHandler()) == null) {
                                BillingResult response;
                                if(client.connectionState != 0 && client.connectionState != 3) {
                                    response = f_2.g;
                                } else {
                                    response = f_2.i;
                                }
                                m_2 logger = client.g;
                                logger.f(LogEntries.failure(25, 3, response));
                                listener.onAcknowledgeResponse(response);
                            }
                        } else {
                            // The purchase is already acknowledged, so ads are turned off
                            // directly, with no toast. onStop will save this.
                            adsEnabled = false;
                            bannerAdSpace.setVisibility(View.GONE);
                            if (adView != null) adView.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (billingResult.responseCode == 7) { //item already purchased. disable ads
                adsEnabled = false;
                Toast.makeText(MainActivity.this, "Thank you! Ads are now disabled", Toast.LENGTH_SHORT).show();
                bannerAdSpace.setVisibility(View.GONE);
                if (adView != null) adView.setVisibility(View.GONE);
            } else if (billingResult.responseCode == 1) {
                Toast.makeText(MainActivity.this, "Purchase cancelled", Toast.LENGTH_SHORT).show();
                adsEnabled = true;
            } else {
                // Any other failure code forces ads back on, and onStop then saves true.
                adsEnabled = true;
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_main);
        fragmentManager = getSupportFragmentManager();

        // Defaults to true, so on the first launch ads show and billing starts.
        adsEnabled = getSharedPreferences("stepn_sidekick_prefs", Context.MODE_PRIVATE).getBoolean("ads", true);
        scrollView = findViewById(R.id.scrollView);
        bannerAdSpace = findViewById(R.id.bannerAdSpace);
        navigationBar = findViewById(R.id.navigationBar);
        exerciseButton = findViewById(R.id.goToExerciseButton);
        optimizerButton = findViewById(R.id.goToOptimizerButton);
        infoButton = findViewById(R.id.goToInfoButton);
        runnerSelectedIcon = findViewById(R.id.runnerSelected);
        optimizerSelectedIcon = findViewById(R.id.optimizerSelected);
        infoSelectedIcon = findViewById(R.id.infoSelected);
        // Both animations go to the scroll listener, which slides the navigation bar as the
        // content scrolls.
        Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        Animation slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);

        // Billing and the ad SDK start only while ads are on. When they are off, billingClient
        // stays null and only the banner space is hidden.
        if (adsEnabled) {
            // connect to billing and initialize the AppLovin SDK
            startBillingConnection();
            AppLovinSdk.getInstance(this).setMediationProvider("max");
            AppLovinSdk.initializeSdk(this, new SdkInitCallback(this));
        } else {
            bannerAdSpace.setVisibility(View.GONE);
        }

        scrollView.setOnScrollChangeListener(new ScrollAnimationListener(this, slide_down, slide_up));
        exerciseButton.setOnClickListener(new ExerciseClickListener(this));
        optimizerButton.setOnClickListener(new OptimizerClickListener(this));
        infoButton.setOnClickListener(new InfoClickListener(this));
        // Runs after the click listeners are attached, so the exercise tab's listener runs and
        // that tab is selected at start.
        exerciseButton.performClick();
    }

    /**
     * Builds a new BillingClientImpl, defines the setup listener that queries the product, then
     * starts the connection. A ready client calls the listener at once. A connecting or closed
     * client reports a failure. Otherwise it marks the client as connecting, registers the
     * purchase receiver and binds to the Play Store billing service.
     */
    public final void startBillingConnection() {
        // init and connect to google play billing, then query the remove ads product
        Context applicationContext = getApplicationContext();
        PurchaseUpdateListener listener = purchaseListener;
        // Both checks must pass before the client is built; each throws IllegalArgumentException
        // with no fallback.
        if (applicationContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        } else if (listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        billingClient = new BillingClientImpl(applicationContext, listener);

        BillingClientImpl client = billingClient;
        // The failure code logged if binding does not succeed. It becomes 39, 40 or 41 on the
        // known failure paths and stays 1 when a service resolves but has no serviceInfo.
        int responseCode = 1;
        SetupStateListener listener2;
        // Acts only on a successful setup (code 0). It then builds a query for the single in-app
        // product "remove_ads", so any other setup result leaves productDetails untouched.
        listener2 = new SetupStateListener() {
            public final void onSetupFinished(BillingResult billingResult) {
                if (billingResult.responseCode == 0) {
                    QueryProductDetailsParams.Builder paramsBuilder = new QueryProductDetailsParams.Builder();
                    QueryProductDetailsParams.Product.Builder productBuilder = new QueryProductDetailsParams.Product.Builder();
                    productBuilder.productId = "remove_ads";
                    productBuilder.productType = "inapp";
                    FixedList unmodifiableList2 = FixedLists.of(new QueryProductDetailsParams.Product(productBuilder));
                    // The list always holds exactly one product here, so the empty check and the
                    // type check both pass: the set collects {"inapp"}, size 1. Types equal to
                    // "play_pass_subs" are left out of the set, so they may mix with any other
                    // type.
                    if (unmodifiableList2.isEmpty()) {
                        throw new IllegalArgumentException("Product list cannot be empty.");
                    } else {
                        HashSet hashSet = new HashSet<>();
                        FixedListIterator productIterator = unmodifiableList2.listIterator(0);
                        while (productIterator.hasNext()) {
                            QueryProductDetailsParams.Product product = (QueryProductDetailsParams.Product) productIterator.next();
                            if (!"play_pass_subs".equals(product.productType)) {
                                hashSet.add(product.productType);
                            }
                        }

                        if (hashSet.size() > 1) {
                            throw new IllegalArgumentException("All products should be of the same product type.");
                        } else {
                            paramsBuilder.productList = ImmutableList.copyOf(unmodifiableList2);
                            QueryProductDetailsParams queryProductDetailsParams = new QueryProductDetailsParams(paramsBuilder);
                            BillingClientImpl client = billingClient;
                            ProductsQueryCallback listener = new ProductsQueryCallback(MainActivity.this);
                            // Same guard order as the acknowledge path: not ready, product details
                            // not supported, then async submission. Every failure hands the
                            // callback an empty list.
                            if (!client.isReady()) {
                                client.g.f(LogEntries.failure(2, 7, f_2.i));
                                listener.onProductDetailsResponse(new ArrayList<>());
                            } else if (!client.productDetailsSupported) {
                                u_2.e("BillingClient", "Querying product details is not supported.");
                                client.g.f(LogEntries.failure(20, 7, f_2.n));
                                listener.onProductDetailsResponse(new ArrayList<>());
                            } else if (client.executeAsync(new ProductQueryTask(client, queryProductDetailsParams, listener), 30000L, new ProductQueryTimeout(client, 0, listener), client.resultHandler()) == null) {
                                BillingResult server_result;
                                if(client.connectionState != 0 && client.connectionState != 3) {
                                    server_result = f_2.g;
                                } else {
                                    server_result = f_2.i;
                                }
                                m_2 logger = client.g;
                                logger.f(LogEntries.failure(25, 7, server_result));
                                listener.onProductDetailsResponse(new ArrayList<>());
                            }
                        }
                    }
                }
            }
        };

        // A client that is already connected skips setup and calls the setup listener straight
        // away, so the product query runs at once.
        if (client.isReady()) {
            u_2.d("BillingClient", "Service connection is valid. No need to re-initialize.");
            client.g.g(LogEntries.success(6));
            listener2.onSetupFinished(f_2.h);
            return;
        }


        // State 1 means a connection is already in progress and state 3 means the client is
        // closed, per the log text. Neither starts a second bind, and both report a failure to the
        // setup listener.
        if (client.connectionState == 1) {
            u_2.e("BillingClient", "Client is already in the process of connecting to billing service.");
            m_2 logger = client.g;
            BillingResult server_result = f_2.d;
            logger.f(LogEntries.failure(37, 6, server_result));
            listener2.onSetupFinished(server_result);
            return;
        } else if(client.connectionState == 3) {
            u_2.e("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            m_2 logger = client.g;
            BillingResult server_result = f_2.i;
            logger.f(LogEntries.failure(38, 6, server_result));
            listener2.onSetupFinished(server_result);
            return;
        } else {
            // The state is set to connecting before binding, so a repeated call in the meantime
            // takes the "already connecting" branch. Every failure below resets it to 0.
            client.connectionState = 1;
            BroadcastManager billingBroadcastManager = client.broadcastManager;
            PurchaseUpdateReceiver bll = billingBroadcastManager.receiver;
            // One filter covers both purchase-update and alternative-billing broadcasts.
            IntentFilter fltr = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            fltr.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
            // The registered flag keeps the receiver from being registered twice if setup runs
            // again on the same client.
            if (!bll.registered) {
                Context context = billingBroadcastManager.context;
                BroadcastManager listener10 = bll.manager;
                // From API 33 registerReceiver takes an export flag. RECEIVER_EXPORTED lets
                // broadcasts sent by the Play Store app reach this receiver.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(listener10.receiver, fltr, Context.RECEIVER_EXPORTED);
                } else {
                    context.registerReceiver(listener10.receiver, fltr);
                }
                bll.registered = true;
            }

            u_2.d("BillingClient", "Starting in-app billing setup.");
            // The connection object holds the setup listener, so after a successful bind the setup
            // result is left to that object.
            client.serviceConnection = new BillingServiceConnection(client, listener2);
            Intent billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            billingIntent.setPackage("com.android.vending");
            // Resolves the bind action limited to the Play Store package; only the first match is
            // used.
            List services = client.applicationContext.getPackageManager().queryIntentServices(billingIntent, 0);
            if (services != null && !services.isEmpty()) {
                ResolveInfo resolveInfo = (ResolveInfo)services.get(0);
                if (resolveInfo.serviceInfo != null) {
                    String packageName = resolveInfo.serviceInfo.packageName;
                    String serviceName = resolveInfo.serviceInfo.name;
                    // The resolved service must belong to "com.android.vending" and have a class
                    // name; otherwise setup fails with code 40.
                    if ("com.android.vending".equals(packageName) && serviceName != null) {
                        ComponentName componentName = new ComponentName(packageName, serviceName);
                        Intent serviceIntent = new Intent(billingIntent);
                        serviceIntent.setComponent(componentName);
                        serviceIntent.putExtra("playBillingLibraryVersion", client.libraryVersion);
                        // A successful bind returns without calling the listener here. A failed
                        // bind falls through with code 39.
                        if (client.applicationContext.bindService(serviceIntent, client.serviceConnection, Context.BIND_AUTO_CREATE)) {
                            u_2.d("BillingClient", "Service was bonded successfully.");
                            return;
                        }

                        u_2.e("BillingClient", "Connection to Billing service is blocked.");
                        responseCode = 39;
                    } else {
                        u_2.e("BillingClient", "The device doesn't have valid Play Store.");
                        responseCode = 40;
                    }
                }
            } else {
                responseCode = 41;
            }

            // All failed bind paths meet here: the state goes back to 0 so a later call can retry,
            // and the listener gets f_2.c.
            client.connectionState = 0;
            u_2.d("BillingClient", "Billing service unavailable on device.");
            m_2 logger = client.g;
            BillingResult server_result = f_2.c;
            logger.f(LogEntries.failure(responseCode, 6, server_result));
            listener2.onSetupFinished(server_result);
        }
    }

    /**
     * Click handler for the purchase button. It needs productDetails from the product query; it
     * builds single-product flow parameters, applies the client's validation checks, then fetches
     * a buy intent and opens ProxyBillingActivity.
     */
    public void makePurchase(View v) { //when user presses button
        if (productDetails != null) {
            BillingFlowParams.ProductDetailsParams.Builder productParamsBuilder =
                    new BillingFlowParams.ProductDetailsParams.Builder();
            productParamsBuilder.productDetails = productDetails;

            // The offer token comes from productDetails.a() when that is present. If it is absent,
            // offerToken stays null and the check below throws NullPointerException.
            if (productDetails.a() != null) {
                String offerToken = productDetails.a().a;
                productParamsBuilder.offerToken = offerToken;
            }
            // Start billing
            if(productParamsBuilder.productDetails == null) {
                throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
            } else if(productParamsBuilder.offerToken == null) {
                throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
            } else {
                FixedList immutableList2 = FixedLists.of(new BillingFlowParams.ProductDetailsParams(productParamsBuilder));
                ArrayList productParamsList = new ArrayList<>(immutableList2);
                // The list always holds the one product built above, so hasProducts is true.
                boolean hasProducts = !productParamsList.isEmpty();
                if (!hasProducts) {
                    throw new IllegalArgumentException("Details of the products must be provided.");
                }
                BillingFlowParams.ProductDetailsParams productDetailsParamsData = (BillingFlowParams.ProductDetailsParams) productParamsList.get(0);
                // Type matching is checked only from the second element on. With one product the
                // loop only checks for null.
                for(int i = 0; i < productParamsList.size(); ++i) {
                    BillingFlowParams.ProductDetailsParams productDetailsParamsDatab = (BillingFlowParams.ProductDetailsParams) productParamsList.get(i);
                    if(productDetailsParamsDatab == null) {
                        throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                    }

                    if(i != 0) {
                        if(!productDetailsParamsDatab.a.d.equals(productDetailsParamsData.a.d) && !productDetailsParamsDatab.a.d.equals("play_pass_subs")) {
                            throw new IllegalArgumentException("All products should have same ProductType.");
                        }
                    }
                }

                // Every product must share the first product's "packageName" unless either side is
                // "play_pass_subs". An absent key reads as "" and matches another "".
                String thirdPartyProgramId = productDetailsParamsData.a.b.optString("packageName");
                for (BillingFlowParams.ProductDetailsParams productDetailsParams2 : (ArrayList<BillingFlowParams.ProductDetailsParams>) productParamsList) {
                    if (!productDetailsParamsData.a.d.equals("play_pass_subs") && !productDetailsParams2.a.d.equals("play_pass_subs")
                            && !thirdPartyProgramId.equals(productDetailsParams2.a.b.optString("packageName"))) {
                        throw new IllegalArgumentException("All products must have the same package name.");
                    }
                }

                BillingFlowParams flowParams = new BillingFlowParams();
                // Set to true only when the first product's JSON has a non-empty "packageName".
                // This one flag can make subscriptionUpdateParams true further down.
                flowParams.a = hasProducts && !((BillingFlowParams.ProductDetailsParams) productParamsList.get(0)).a.b.optString("packageName").isEmpty();
                flowParams.b = null;
                flowParams.c = null;
                // Both arguments are the null literal, and TextUtils.isEmpty(null) is true, so
                // hasOldPurchase is 0, hasExternalTransactionId is false and the exclusive-choice
                // check below cannot throw.
                int hasOldPurchase = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
                boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
                if (hasOldPurchase != 0 && hasExternalTransactionId) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
                // All subscription update fields are empty or 0, so none of the replacement keys
                // are added to the bundle later.
                BillingFlowParams.SubscriptionUpdateParams params = new BillingFlowParams.SubscriptionUpdateParams();
                params.a = null;
                params.c = 0;
                params.d = 0;
                params.b = null;
                flowParams.d = params;
                // The SkuDetails list is left empty, so sku below is null and the product-details
                // path is the one used.
                flowParams.f = new ArrayList<>();
                flowParams.g = false;
                flowParams.e = ImmutableList.copyOf(productParamsList);

                //process flowparam
                BillingClientImpl client = billingClient;
                // If the client is not ready, the failure goes to client.reportResult rather than
                // a callback, and no flow starts.
                if (!client.isReady()) {
                    m_2 logger = client.g;
                    BillingResult response = f_2.i;
                    logger.f(LogEntries.failure(2, 2, response));
                    client.reportResult(response);
                } else {
                    ArrayList new_skus_to_update = new ArrayList<>();
                    new_skus_to_update.addAll(flowParams.f);
                    ImmutableList prod_list = flowParams.e;
                    Iterator it1 = new_skus_to_update.iterator();
                    SkuDetails sku = (SkuDetails) (it1.hasNext() ? it1.next() : null);
                    Iterator it = prod_list.iterator();
                    BillingFlowParams.ProductDetailsParams prod = (BillingFlowParams.ProductDetailsParams) (it.hasNext()
                            ? it.next() : null);
                    // no SkuDetails are ever added, so the SkuDetails paths below are never taken
                    if (sku != null) {
                        throw null;
                    }

                    // Field d of the product details is the product type, as the "subs" and
                    // "play_pass_subs" comparisons show; "remove_ads" is "inapp", so the
                    // subscription check passes.
                    String token = prod.a.c;
                    String type = prod.a.d;
                    if (type.equals("subs") && !client.subscriptionsSupported) {
                        u_2.e("BillingClient", "Current client doesn't support subscriptions.");
                        m_2 logger = client.g;
                        BillingResult response = f_2.k;
                        logger.f(LogEntries.failure(9, 2, response));
                        client.reportResult(response);
                    } else {
                        BillingFlowParams.SubscriptionUpdateParams params1;
                        boolean subscriptionUpdateParams;
                        // Worked case: with no account or profile id, no old token, both modes 0,
                        // flowParams.g false and an empty packageName, every term holds, so the
                        // result is false. A non-empty packageName alone makes it true.
                        if (flowParams.b == null && flowParams.c == null && (params1 = flowParams.d).b == null
                                && params1.c == 0 && params1.d == 0 && !flowParams.a && !flowParams.g) {
                            subscriptionUpdateParams = false;
                        } else {
                            subscriptionUpdateParams = true;
                        }

                        // Capability guards run in order: extra params, multi-item, then product
                        // details. The first unsupported one reports its result and stops.
                        if (subscriptionUpdateParams && !client.extraParamsSupported) {
                            u_2.e("BillingClient", "Current client doesn't support extra params for buy intent.");
                            m_2 logger = client.g;
                            BillingResult response = f_2.e;
                            logger.f(LogEntries.failure(18, 2, response));
                            client.reportResult(response);
                        } else if (new_skus_to_update.size() > 1 && !client.multiItemSupported) {
                            u_2.e("BillingClient", "Current client doesn't support multi-item purchases.");
                            m_2 logger = client.g;
                            BillingResult response = f_2.l;
                            logger.f(LogEntries.failure(19, 2, response));
                            client.reportResult(response);
                        } else if (!prod_list.isEmpty() && !client.productDetailsSupported) {
                            u_2.e("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                            m_2 logger = client.g;
                            BillingResult response = f_2.n;
                            logger.f(LogEntries.failure(20, 2, response));
                            client.reportResult(response);
                        } else {
                            // Clients that support extra params get a full parameter Bundle
                            // through BuyIntentExtraParamsTask. Others get BuyIntentTask with only
                            // the token and type.
                            boolean extraParamsSupported = client.extraParamsSupported;
                            Handler handler = client.mainHandler;
                            Future future;
                            if (extraParamsSupported) {
                                boolean pendingPurchasesEnabled = client.pendingPurchasesSupported;
                                boolean alternativeBillingEnabled = client.alternativeBillingEnabled;
                                //this is what we send to google
                                Bundle billingFlowParams = new Bundle();
                                billingFlowParams.putString("playBillingLibraryVersion", client.libraryVersion);
                                BillingFlowParams.SubscriptionUpdateParams updateParams = flowParams.d;
                                // A non-zero replacement mode wins over the proration value; both
                                // are 0 here, so "prorationMode" is never added.
                                int replacementMode = updateParams.d;
                                if (replacementMode != 0) {
                                    billingFlowParams.putInt("prorationMode", replacementMode);
                                } else {
                                    int prorationMode = updateParams.c;
                                    if (prorationMode != 0) {
                                        billingFlowParams.putInt("prorationMode", prorationMode);
                                    }
                                }
                                if (!TextUtils.isEmpty(flowParams.b)) {
                                    billingFlowParams.putString("accountId", flowParams.b);
                                }
                                if (!TextUtils.isEmpty(flowParams.c)) {
                                    billingFlowParams.putString("obfuscatedProfileId", flowParams.c);
                                }
                                if (flowParams.g) {
                                    billingFlowParams.putBoolean("isOfferPersonalizedByDeveloper", true);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    billingFlowParams.putStringArrayList("skusToReplace",
                                            new ArrayList<>(Arrays.asList(new String[]{null})));
                                }
                                if (!TextUtils.isEmpty(flowParams.d.a)) {
                                    billingFlowParams.putString("oldSkuPurchaseToken", flowParams.d.a);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    billingFlowParams.putString("oldSkuPurchaseId", null);
                                }
                                if (!TextUtils.isEmpty(flowParams.d.b)) {
                                    billingFlowParams.putString("originalExternalTransactionId", flowParams.d.b);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    billingFlowParams.putString("paymentsPurchaseParams", null);
                                }
                                if (pendingPurchasesEnabled) {
                                    billingFlowParams.putBoolean("enablePendingPurchases", true);
                                }
                                if (alternativeBillingEnabled) {
                                    billingFlowParams.putBoolean("enableAlternativeBilling", true);
                                }

                                // The SkuDetails list is empty here, so the else branch, based on
                                // product details, builds the bundle.
                                if (!new_skus_to_update.isEmpty()) {
                                    ArrayList<String> skuTokens = new ArrayList<>();
                                    new ArrayList<>();
                                    new ArrayList<>();
                                    new ArrayList<>();
                                    new ArrayList<>();
                                    Iterator skuIterator = new_skus_to_update.iterator();
                                    if (skuIterator.hasNext()) {
                                        skuIterator.next();
                                        throw null;
                                    }
                                    if (!skuTokens.isEmpty()) {
                                        billingFlowParams.putStringArrayList("skuDetailsTokens", skuTokens);
                                    }
                                    if (new_skus_to_update.size() > 1) {
                                        ArrayList<String> additionalSkus = new ArrayList<>(new_skus_to_update.size() - 1);
                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(new_skus_to_update.size() - 1);
                                        if (1 < new_skus_to_update.size()) {
                                            new_skus_to_update.get(1);
                                            throw null;
                                        }
                                        billingFlowParams.putStringArrayList("additionalSkus", additionalSkus);
                                        billingFlowParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                    }
                                } else {
                                    // Index 0 is the primary product; only later products go into
                                    // the additional lists. With the single product here, both
                                    // additional lists stay empty and the offer token list holds
                                    // one entry, productParams.b.
                                    ArrayList<String> additionalSkus = new ArrayList<>(prod_list.size() - 1);
                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(prod_list.size() - 1);
                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                    ArrayList<String> offerIdTokens = new ArrayList<>();
                                    ArrayList<String> serializedDocIds = new ArrayList<>();
                                    for (int index = 0; index < prod_list.size(); index++) {
                                        BillingFlowParams.ProductDetailsParams productParams = (BillingFlowParams.ProductDetailsParams) prod_list.get(index);
                                        ProductDetails details = productParams.a;
                                        if (!details.f.isEmpty()) {
                                            skuDetailsTokens.add(details.f);
                                        }
                                        // Added for every product, even a null one, so
                                        // SKU_OFFER_ID_TOKEN_LIST is always put in the bundle on
                                        // this path.
                                        offerIdTokens.add(productParams.b);
                                        String serializedDocId = details.g;
                                        if (!TextUtils.isEmpty(serializedDocId)) {
                                            serializedDocIds.add(serializedDocId);
                                        }
                                        if (index > 0) {
                                            additionalSkus.add(((BillingFlowParams.ProductDetailsParams) prod_list.get(index)).a.c);
                                            additionalSkuTypes.add(((BillingFlowParams.ProductDetailsParams) prod_list.get(index)).a.d);
                                        }
                                    }
                                    billingFlowParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                    if (!skuDetailsTokens.isEmpty()) {
                                        billingFlowParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                    }
                                    if (!serializedDocIds.isEmpty()) {
                                        billingFlowParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                    }
                                    if (!additionalSkus.isEmpty()) {
                                        billingFlowParams.putStringArrayList("additionalSkus", additionalSkus);
                                        billingFlowParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                    }
                                }

                                // Because the product path always adds SKU_OFFER_ID_TOKEN_LIST, a
                                // client without offer token support always stops here with f_2.m.
                                if (billingFlowParams.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.offerTokensSupported) {
                                    m_2 logger = client.g;
                                    BillingResult response = f_2.m;
                                    logger.f(LogEntries.failure(21, 2, response));
                                    client.reportResult(response);
                                    return;
                                }
                                if (sku != null) {
                                    throw null;
                                }

                                ProductDetails prodDetails = prod.a;
                                boolean hasSkuPackageName;
                                // skuPackageName is added only when the primary product names a
                                // package, and the flag feeds the sku type choice below.
                                if (!TextUtils.isEmpty(prodDetails.b.optString("packageName"))) {
                                    billingFlowParams.putString("skuPackageName", prodDetails.b.optString("packageName"));
                                    hasSkuPackageName = true;
                                } else {
                                    hasSkuPackageName = false;
                                }

                                if (!TextUtils.isEmpty(null)) {
                                    billingFlowParams.putString("accountName", null);
                                }

                                // A "PROXY_PACKAGE" extra on the intent that launched this
                                // activity is forwarded with that package's versionName, or
                                // "package not found" if the lookup fails.
                                Intent activityIntent = this.getIntent();
                                if (activityIntent == null) {
                                    u_2.e("BillingClient", "Activity's intent is null.");
                                } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                                    String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
                                    billingFlowParams.putString("proxyPackage", proxyPackage);

                                    try {
                                        billingFlowParams.putString("proxyPackageVersion", client.applicationContext.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                    } catch (PackageManager.NameNotFoundException notFound) {
                                        billingFlowParams.putString("proxyPackageVersion", "package not found");
                                    }
                                }

                                // The first supported capability decides the value. For example, a
                                // client with product details support and a non-empty product list
                                // always gets 17, whatever the other flags are.
                                int skuType;
                                if (client.productDetailsSupported && !prod_list.isEmpty()) {
                                    skuType = 17;
                                } else if (client.packageNamesSupported && hasSkuPackageName) {
                                    skuType = 15;
                                } else if (client.pendingPurchasesSupported) {
                                    skuType = 9;
                                } else {
                                    skuType = 6;
                                }
                                // Neither buy-intent request has a timeout callback; the 5000 ms
                                // wait in future.get below enforces the limit.
                                future = client.executeAsync(new BuyIntentExtraParamsTask(client, skuType, token, type, flowParams, billingFlowParams), 5000L, null, handler);
                            } else {
                                future = client.executeAsync(new BuyIntentTask(client, token, type), 5000L, null, handler);
                            }

                            try {
                                // Waits up to 5000 ms on the calling thread for the result Bundle.
                                Bundle bundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                int responseCode10 = u_2.a(bundle, "BillingClient");
                                String debugMessage = u_2.c(bundle, "BillingClient");
                                // A non-zero code from the bundle is wrapped in a new
                                // BillingResult together with the bundle's debug message and
                                // reported. No activity starts.
                                if (responseCode10 != 0) {
                                    u_2.e("BillingClient", "Unable to buy item, Error response code: " + responseCode10);
                                    BillingResult response = new BillingResult();
                                    response.responseCode = responseCode10;
                                    response.debugMessage = debugMessage;
                                    client.g.f(LogEntries.failure(3, 2, response));
                                    client.reportResult(response);
                                    return;
                                }

                                // ProxyBillingActivity gets the PendingIntent from the bundle's
                                // "BUY_INTENT" entry.
                                Intent buyIntent = new Intent(this, ProxyBillingActivity.class);
                                buyIntent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
                                this.startActivity(buyIntent);
                            } catch (TimeoutException | CancellationException timeout) {
                                u_2.f("BillingClient", "Time out while launching billing flow. Try to reconnect", timeout);
                                m_2 logger = client.g;
                                BillingResult response = f_2.j;
                                logger.f(LogEntries.failure(4, 2, response));
                                client.reportResult(response);
                                return;
                            } catch (Exception failure) {
                                u_2.f("BillingClient", "Exception while launching billing flow. Try to reconnect", failure);
                                m_2 logger = client.g;
                                BillingResult response = f_2.i;
                                logger.f(LogEntries.failure(5, 2, response));
                                client.reportResult(response);
                                return;
                            }
                            BillingResult result = f_2.a;
                        }
                    }
                }
            }
        } else {
            // Reached when product details have not arrived, for example because ads were already
            // off or the setup or query failed.
            Toast.makeText(MainActivity.this, "Unable to connect", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onAdLoaded(MaxAd ad) {
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {

    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public final void onAdHidden(MaxAd ad) {}

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {}

    @Override
    public final void onAdClicked(MaxAd ad) {}

    @Override
    public final void onAdExpanded(MaxAd ad) {}

    @Override
    public final void onAdCollapsed(MaxAd ad) {}

    @Override
    public final void onPause() {
        // The extra parameter is set before stopAutoRefresh, so the banner stops refreshing while
        // the screen is paused.
        if (adView != null) {
            adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            adView.stopAutoRefresh();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        // Starts the banner refresh again, matching the stop in onPause.
        if (adView != null) {
            adView.startAutoRefresh();
        }
        super.onResume();
    }

    @Override
    public final void onStop() {
        // Uses the same preferences file and "ads" key that onCreate reads. apply writes the
        // change in the background without blocking onStop.
        SharedPreferences.Editor editor = getSharedPreferences("stepn_sidekick_prefs", Context.MODE_PRIVATE).edit();
        editor.putBoolean("ads", adsEnabled);
        editor.apply();
        super.onStop();
    }

}
