/*
 * Sells and restores in-app products through the Play Billing library for a full-screen game
 * activity whose subclass supplies the product catalog and the reactions to success and failure.
 * onCreate loads the catalog and opens the billing connection. A successful connection loads
 * prices into shared maps and restores owned purchases. Each purchase, new or restored, goes
 * through handlePurchase, which checks its signature and then either consumes it or acknowledges
 * it, depending on how the catalog classes its products. Only after that step succeeds does it
 * call itemPurchaseSuccess for each product in the purchase.
 */
package com.garlevel.billing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.garlevel.adssdk.Analytics;
import com.garlevel.mancala.Constants;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.singular.sdk.Singular;

import comman.services.billing.Security;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Subclasses must implement initCatalog, itemPurchaseSuccess and itemPurchaseFailed; the activity
 * itself is the listener for purchase updates from the billing client.
 */
public abstract class AppOnBillingActivity extends BaseGameActivity implements PurchasesUpdatedListener {

	/**
	 * isManageProduct maps MANAGED to 0 and UNMANAGED to 1. handlePurchase consumes purchases
	 * whose products are all UNMANAGED and acknowledges the rest.
	 */
	public enum Managed {MANAGED, UNMANAGED}

	private static final int MAX_RECONNECT_ATTEMPTS = 3;
	/**
	 * Counts reconnects since the last successful setup; it is reset on setup OK and by doPurchase
	 * when the client is not ready.
	 */
	private int reconnectAttempts = 0;
	/**
	 * Instance field, so it only stops repeated initialisation within one activity instance.
	 */
	private boolean isInitialized = false;

	String TAG = "BILLING";

	/**
	 * True only between a setup OK and the next disconnect; initialiseBilling returns early while
	 * it is set.
	 */
	boolean billingSetupComplete = false;

	BillingClient billingClient = null;

	/**
	 * Holds purchases whose consume call is still running, so a second delivery of the same
	 * purchase is not consumed twice.
	 */
	private final Set<Purchase> purchaseConsumptionInProcess = new HashSet<>();

	/**
	 * Product id to details, filled by getSkuDetails; doPurchase can only launch a flow for ids
	 * found here.
	 */
	private final Map<String, ProductDetails> availableProducts = new HashMap<>();

	private String purchasing = null;

	public static final int DIALOG_PURCHASE_SUCCESS = 0;
	public static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 1;

	/**
	 * Static maps filled with one entry per loaded product and read by trackPurchaseToFirebase to
	 * price analytics events.
	 */
	public static HashMap<String, String> skuPrices = new HashMap<>();
	public static HashMap<String, String> skuCurrencies = new HashMap<>();
	public static HashMap<String, Long> skuPriceMicros = new HashMap<>();

	/* hold the catalog, which includes the SKU code, product name and 
	 * whether it's managed (non-consumable) or not */
	private static CatalogEntry[] CATALOG;

	/**
	 * Rebuilt on every getSkuDetails call, so repeated setups do not append duplicate ids.
	 */
	private static List<String> INAPP_PRODUCTS_LIST;

	//----- grabs the catalog into the right structure for querying ------------------------
	public static class CatalogEntry {

		public String sku;
		public String nameId;
		public Managed managed;

		public CatalogEntry(String sku, String nameId, Managed managed) {
			this.sku = sku;
			this.nameId = nameId;
			this.managed = managed;
		}
	}

	/**
	 * Called once in onCreate before billing starts, so CATALOG is set before any purchase reaches
	 * isManageProduct.
	 */
	public abstract CatalogEntry[] initCatalog();

	/**
	 * setSystemUiVisibility replaces all current flags, so only these two remain set.
	 */
	private void hideSystemUI1() {
		getWindow().getDecorView().setSystemUiVisibility(
				// Hide navigation bar
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				// Hide status bar
				| View.SYSTEM_UI_FLAG_FULLSCREEN
		);
	}

	//--------- pretty standard Android Activity code, broken out --------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is attached, which is why this runs
		// ahead of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		FullscreenUtils.enterImmersive(this);
		final View decorView = getWindow().getDecorView();
		decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {

				Log.i("Fouchs", "Current height: " + decorView.getHeight());
			}
		});
		// Fetches the messaging token, then builds the catalog and starts billing, all only once
		// per instance.
		if (!isInitialized) {
			isInitialized = true;
			FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
				@Override
				public void onComplete(@NonNull Task<String> task) {
					if (!task.isSuccessful()) {
						Toast.makeText(AppOnBillingActivity.this, Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_SHORT).show();
						return;
					}

					// Get new FCM registration token
					String token = task.getResult();
					// TokenSet is static, so the token is passed to Singular at most once per
					// process even if the activity is recreated.
					if (!TokenSet) {
						TokenSet = true;
						System.out.println("Singular: Token: " + token);
						Singular.setFCMDeviceToken(token);
					}
				}
			});
			// Must precede initialiseBilling: the setup callback can restore purchases, and
			// handlePurchase reads CATALOG through isManageProduct.
			CATALOG = initCatalog();
			initialiseBilling();
		}

	}

	public static boolean TokenSet = false;

	@Override
	protected void onResume() {
		super.onResume();
		// Immersive mode is entered again here and on focus gain, because the system can show the
		// bars again when the activity returns or a dialog closes.
		FullscreenUtils.enterImmersive(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			FullscreenUtils.enterImmersive(this);
		}
	}

	private void initialiseBilling() {

		// Skips a new client while setup is complete; otherwise each call builds a fresh client
		// and starts a new connection.
		if (billingSetupComplete) return;

		// Enabling pending one-time purchases lets PENDING purchases reach handlePurchase, which
		// waits for them to become PURCHASED.
		PendingPurchasesParams pendingPurchasesParams =
				PendingPurchasesParams.newBuilder()
						.enableOneTimeProducts()
						.build();

		billingClient = BillingClient.newBuilder(this)
				.setListener(this)
				.enablePendingPurchases(pendingPurchasesParams)
				.build();

		BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {

			@Override
			public void onBillingServiceDisconnected() {
				Log.d(TAG, "onBillingServiceDisconnected");
				// Cleared so the next initialiseBilling call builds a new client instead of
				// returning early.
				billingSetupComplete = false;
				// Exponential backoff retry
				if (reconnectAttempts < MAX_RECONNECT_ATTEMPTS) {
					reconnectAttempts++;
					// Delay is 2^attempt seconds: attempt 1 waits 2000 ms, attempt 2 waits 4000 ms
					// and attempt 3 waits 8000 ms.
					long delay = (long) Math.pow(2, reconnectAttempts) * 1000;
					Log.d(TAG, "Retrying billing connection in " + delay + "ms (attempt " + reconnectAttempts + ")");
					new Handler(getMainLooper()).postDelayed(() -> {
						// Re-checked when the delay ends, since the client may have become ready
						// in the meantime.
						if (billingClient != null && !billingClient.isReady()) {
							initialiseBilling();
						}
					}, delay);
				} else {
					// No further automatic retry; only doPurchase resets the counter and
					// reconnects.
					Log.e(TAG, "Max billing reconnect attempts reached");
				}
			}

			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				int responseCode = billingResult.getResponseCode();
				String debugMessage = billingResult.getDebugMessage();
				Log.d(TAG, "onBillingSetupFinished: " + responseCode
						+ " " + debugMessage);

				// Other response codes only log; prices stay unloaded and nothing is restored
				// until a later connection succeeds.
				if (responseCode == BillingResponseCode.OK) {
					billingSetupComplete = true;
					reconnectAttempts = 0;
					// Both calls are asynchronous and start in this order, but their results can
					// arrive in either order.
					getSkuDetails();
					restorePurchases();
				}
			}
		};

		billingClient.startConnection(billingClientStateListener);
	}

	/**
	 * Queries a fixed list of one-time product ids, separate from CATALOG, and caches each
	 * product's details and price fields.
	 */
	public void getSkuDetails() {
		INAPP_PRODUCTS_LIST = new ArrayList<>();
		INAPP_PRODUCTS_LIST.add("com.garlevel.mancala.removeadsnew");
		INAPP_PRODUCTS_LIST.add("com.garlevel.mancala.pack1");
		INAPP_PRODUCTS_LIST.add("com.garlevel.mancala.pack2");
		INAPP_PRODUCTS_LIST.add("com.garlevel.mancala.pack3");
		INAPP_PRODUCTS_LIST.add("com.garlevel.mancala.pack4");

		INAPP_PRODUCTS_LIST.add("com.garlevel.mancala.board1");
		INAPP_PRODUCTS_LIST.add("com.garlevel.mancala.board2");
		INAPP_PRODUCTS_LIST.add("com.garlevel.mancala.board3");
		INAPP_PRODUCTS_LIST.add("com.garlevel.mancala.easterboard");
		INAPP_PRODUCTS_LIST.add("com.garlevel.mancala.neonboard");

		INAPP_PRODUCTS_LIST.add("com.garlevel.mancala.board1.actual");
		INAPP_PRODUCTS_LIST.add("com.garlevel.mancala.board2.actual");
		INAPP_PRODUCTS_LIST.add("com.garlevel.mancala.board3.actual");
		INAPP_PRODUCTS_LIST.add("com.garlevel.mancala.neonboard.actual");
		INAPP_PRODUCTS_LIST.add("com.garlevel.mancala.easterboard.actual");
		INAPP_PRODUCTS_LIST.add("com.garlevel.mancala.easterboardsale.actual");
		INAPP_PRODUCTS_LIST.add("com.garlevel.mancala.easterboardsale");

		INAPP_PRODUCTS_LIST.add("com.garlevel.mancala.removeads.actual");
		INAPP_PRODUCTS_LIST.add("com.garlevel.mancala.removeads");

		queryProducts("inapp", INAPP_PRODUCTS_LIST, new ProductQueryListener() {
			@Override
			public void onProductQuerySuccess(List<ProductDetails> productDetailsList) {
				for (ProductDetails details : productDetailsList) {
					ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
					Log.d(TAG, "Product: " + details.getName()
							+ " price=" + offer.getFormattedPrice()
							+ " currency=" + offer.getPriceCurrencyCode()
							+ " micros=" + offer.getPriceAmountMicros()
							+ " type=" + details.getProductType());
					// Each product id is written into all four maps, so a later reload overwrites
					// its earlier values.
					availableProducts.put(details.getProductId(), details);
					skuPrices.put(details.getProductId(), offer.getFormattedPrice());
					skuCurrencies.put(details.getProductId(), offer.getPriceCurrencyCode());
					skuPriceMicros.put(details.getProductId(), offer.getPriceAmountMicros());
				}
			}
		});
	}

	/**
	 * Does nothing when the debug flag in Constants is set or the client is not ready, for example
	 * before setup or after a disconnect.
	 */
	private void restorePurchases() {
		if (Constants.DEBUG_RESTORE_INAPP) return;
		if (billingClient == null || !billingClient.isReady()) return;

		billingClient.queryPurchasesAsync(
				QueryPurchasesParams.newBuilder()
						.setProductType(BillingClient.ProductType.INAPP)
						.build(),
				(billingResult, purchases) -> {
					if (billingResult.getResponseCode() == BillingResponseCode.OK && purchases != null) {
						Log.d(TAG, "restorePurchases: found " + purchases.size() + " existing purchase(s)");
						// Constants.restorPurchased is true only while this loop runs. Consume and
						// acknowledge callbacks that run later see it as false.
						Constants.restorPurchased = true;
						for (Purchase purchase : purchases) {
							handlePurchase(purchase);
						}
						Constants.restorPurchased = false;
					} else {
						Log.e(TAG, "restorePurchases failed: " + billingResult.getDebugMessage());
					}
				}
		);
	}

	public interface ProductQueryListener {
		void onProductQuerySuccess(List<ProductDetails> products);
	}

	/**
	 * Builds one Product entry per id, all with the given type. The listener is called only on an
	 * OK response; any other code is logged and the listener is never called.
	 */
	public void queryProducts(String productType, List<String> productIds, final ProductQueryListener listener) {
		List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
		for (int i = 0; i < productIds.size(); i++) {
			productList.add(
					QueryProductDetailsParams.Product.newBuilder()
							.setProductId(productIds.get(i))
							.setProductType(productType)
							.build());
		}

		QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
				.setProductList(productList)
				.build();

		billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
			@Override
			public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
				if (billingResult.getResponseCode() == BillingResponseCode.OK) {
					List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
					listener.onProductQuerySuccess(productDetailsList);
				} else {
					Log.e(TAG, "Error loading products: " + billingResult.getDebugMessage());
				}
			}
		});
	}

	/**
	 * Checks the purchase's original JSON and signature against the embedded key string using
	 * Security.verifyPurchase; a false result makes handlePurchase drop the purchase.
	 */
	public boolean isSignatureValid(Purchase purchase) {
		return Security.verifyPurchase(
				"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvNuJ8QW4hDUfvWiJxCoZ2BrsaU1yvGQXt" +
						"9VtyO82oc7jKVqpPBu8t0eoqPx0BWO2eE+E6CmqNoErflhJhxHhRhLOIZ+LNjdPBKaD+LW7YKErN4jiVgzl/mRVVSvx" +
						"B03zjLX2j8O+29ZVyCzGKiRWSMufURzF71DloCV/mjyMi8j1PGgNu7Jq8iWkZe5j+MhmfPZi4WyVv4/WuqyugOYn3hR8i4" +
						"glS43ywecw+3/qay2canq6jvbKoTLlo6ItBIBLtr47GbquixXW0A3f86vtF2k1DDw+/jB+0Vckuayeh7AQ0+k5qp4PoX/qFofMmmY5" +
						"RyfwbkLSVt3Px1fUYyE+HQIDAQAB",
				purchase.getOriginalJson(), purchase.getSignature());
	}

	/**
	 * Acts only on PENDING and PURCHASED states. PENDING returns at once, and any other state is
	 * ignored without a callback.
	 */
	void handlePurchase(Purchase purchase) {
		int purchaseState = purchase.getPurchaseState();
		if (purchaseState == Purchase.PurchaseState.PENDING) {
			Log.d(TAG, "Purchase is PENDING — waiting for user to complete payment. SKUs: " + purchase.getSkus());
			return;
		}
		if (purchaseState == Purchase.PurchaseState.PURCHASED) {
			// We should first verify that the purchase is authentically originated from the Google Play store
			if (!isSignatureValid(purchase)) {
				Log.e(TAG, "Invalid signature on purchase. Rejecting. Check to make sure your public key is correct.");
				return;
			} else {

				// Consumable only if every SKU is consumable; stops at the first non-consumable SKU
				boolean isConsumable = false;
				// A product unknown to the catalog returns -1, so it is treated as non-consumable.
				// Example: products [UNMANAGED A, MANAGED B] set the flag true, then false, log
				// the mixture and acknowledge.
				for (String sku : purchase.getSkus()) {
					if (isManageProduct(sku) == 1) {
						isConsumable = true;
					} else {
						if (isConsumable) {
							Log.e(TAG, "Purchase cannot contain a mixture of consumable and non-consumable items: " + purchase.getSkus().toString());
						}
						isConsumable = false;
						break;
					}
				}
				if (isConsumable) {
					consumePurchase(purchase);
				} else {
					// Acknowledging is done only once per purchase, so restored purchases that
					// were already acknowledged skip straight to delivery.
					if (!purchase.isAcknowledged()) {
						Log.d(TAG, "Acknowledging non-consumable purchase...");
						AcknowledgePurchaseParams acknowledgeParams =
								AcknowledgePurchaseParams.newBuilder()
										.setPurchaseToken(purchase.getPurchaseToken())
										.build();
						billingClient.acknowledgePurchase(acknowledgeParams, new AcknowledgePurchaseResponseListener() {
							@Override
							public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
								Log.d(TAG, "onAcknowledgePurchaseResponse: " + billingResult.getResponseCode());
								// Analytics and delivery happen only after a successful
								// acknowledgement; a failure calls itemPurchaseFailed once for the
								// whole purchase.
								if (billingResult.getResponseCode() == BillingResponseCode.OK) {
									for (String sku : purchase.getSkus()) {
										trackPurchaseToFirebase(sku);

										itemPurchaseSuccess(sku, purchase);
									}
								} else {
									itemPurchaseFailed();
								}
							}
						});
						// itemPurchaseSuccess deferred to acknowledgment callback
					} else {
						// Already acknowledged purchases are delivered again without an analytics
						// event, which happens during every restore.
						Log.d(TAG, "Purchase already acknowledged, re-delivering entitlement");
						for (String sku : purchase.getSkus()) {
							itemPurchaseSuccess(sku, purchase);
						}
					}
				}
			}
		}
	}

	/**
	 * Consumes the purchase, then on success logs analytics and delivers each product in it; on
	 * failure calls itemPurchaseFailed.
	 */
	private void consumePurchase(Purchase purchase) {
		// weak check to make sure we're not already consuming the purchase
		if (purchaseConsumptionInProcess.contains(purchase)) return;

		// Added before the async call and removed first thing in its callback, so a retry is
		// possible after either outcome.
		purchaseConsumptionInProcess.add(purchase);

		ConsumeParams params = ConsumeParams.newBuilder()
				.setPurchaseToken(purchase.getPurchaseToken())
				.build();

		billingClient.consumeAsync(
				params,
				(billingResult, outToken) -> {
					purchaseConsumptionInProcess.remove(purchase);
					if (billingResult.getResponseCode() == BillingResponseCode.OK) {
						Log.d(TAG, "Consumption successful. Delivering entitlement.");

						for (String sku : purchase.getSkus()) {
							Log.d(TAG, "SKU: " + sku);
							trackPurchaseToFirebase(sku);
							itemPurchaseSuccess(sku, purchase);
						}
					} else {
						Log.e(TAG, "Error while consuming: " + billingResult.getDebugMessage());
						itemPurchaseFailed();
					}
				});
	}

	@Override
	public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
		Log.i(TAG, "onPurchasesUpdated: " + purchases + " " + billingResult.getResponseCode());
		switch (billingResult.getResponseCode()) {
			case BillingResponseCode.OK:
				if (purchases != null) {
					for (Purchase purchase : purchases) {
						handlePurchase(purchase);
					}
				} else {
					Log.d(TAG, "Null Purchase List Returned from OK response!");
				}
				break;
			case BillingResponseCode.USER_CANCELED:
				Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
				// Do nothing here
				break;
			case BillingResponseCode.DEVELOPER_ERROR:
				Log.e(TAG, "onPurchasesUpdated: Developer error means that Google Play " +
						"does not recognize the configuration. If you are just getting started, " +
						"make sure you have configured the application correctly in the " +
						"Google Play Console. The SKU product ID must match and the APK you " +
						"are using must be signed with release keys."
				);
				break;
			case BillingResponseCode.ITEM_ALREADY_OWNED:
				Log.i(TAG, "onPurchasesUpdated: The user already owns this item");
				// A restore re-delivers owned items through handlePurchase, so the subclass still
				// gets itemPurchaseSuccess for an owned product.
				restorePurchases();
				break;
			default:
				Log.d(TAG, "BillingResult [" + billingResult.getResponseCode() + "]: " + billingResult.getDebugMessage());
		}
	}

	/**
	 * Returns the shared static map itself, not a copy, so callers see later price loads.
	 */
	public HashMap<String, String> getSkuPrices() {
		return skuPrices;
	}

	/**
	 * Returns -1 when the product has not been loaded or has no one-time offer.
	 */
	public long getPriceMicros(String productId) {
		ProductDetails details = availableProducts.get(productId);
		if (details != null && details.getOneTimePurchaseOfferDetails() != null) {
			return details.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
		}
		return -1;
	}

	/**
	 * Falls back to "USD" under the same conditions in which getPriceMicros returns -1.
	 */
	public String getPriceCurrency(String productId) {
		ProductDetails details = availableProducts.get(productId);
		if (details != null && details.getOneTimePurchaseOfferDetails() != null) {
			return details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
		}
		return "USD";
	}

	/**
	 * Logs the current state, then toggles the flags with XOR. Bits in the mask that are set get
	 * cleared and clear bits get set, so two calls restore the original flags.
	 */
	public void hideSystemUI() {
		View decorView = getWindow().getDecorView();
		int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
		if ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions)
			Log.i("Fouchs", "Turning immersive mode mode off. ");
		else
			Log.i("Fouchs", "Turning immersive mode mode on.");
		decorView.setSystemUiVisibility(uiOptions ^ 0x00001006);
	}

	private void trackPurchaseToFirebase(String sku) {
		String currency = skuCurrencies.get(sku);
		Long micros = skuPriceMicros.get(sku);
		double price = 0;
		if (micros != null) {
			// Micros are millionths of the currency unit: 990000 becomes 0.99. An unloaded product
			// is logged with price 0 and currency "USD".
			price = micros / 1000000.0;
		}
		if (currency == null) currency = "USD";
		Log.d(TAG, "trackPurchaseToFirebase: sku=" + sku + " price=" + price + " currency=" + currency);
		Analytics.logPurchase(sku, price, currency);
	}

	//--- called when the purchase completes -------------------------------------
	public abstract void itemPurchaseSuccess(String purchaseItem, Purchase purchase);

	/**
	 * Called once per failed consume or acknowledge, with no information on which product failed.
	 */
	public abstract void itemPurchaseFailed();


	//--------------- purchase flow (below) ------------------------------------------
	//-----  grab the SKU record index from the ID ------------------
	public int getSKUIndex(String sku) {
		// Linear scan of CATALOG returning the first matching index, or -1 when the sku is absent.
		for (int i = 0; i < CATALOG.length; i++)
			if (CATALOG[i].sku.equals(sku))
				return i;
		return -1;
	}

	//-----  grab the management status (based on index of SKU) ------------------
	public int isManageProduct(String sku) {
		// Returns 0 for MANAGED, 1 for UNMANAGED and -1 when the sku is not in the catalog.
		for (int i = 0; i < CATALOG.length; i++)
			if (CATALOG[i].sku.equals(sku))
				if (CATALOG[i].managed == Managed.MANAGED)
					return 0;
				else
					return 1;
		return -1;
	}

	//-----  grab the SKU name record index from the index of SKU
	public String getSKUName(int index) {
		// Returns CATALOG[index].sku when index is within 0..length-1, otherwise null.
		for (int i = 0; i < CATALOG.length; i++)
			if (i == index) return CATALOG[i].sku;
		return null;
	}


	//-----  purchase the req SKU (based on index) ------------
	public void doPurchase(int positionInCatalog) {
		// When not ready, the reconnect budget is reset and a connection starts, but no purchase
		// is launched; the user has to try again.
		if (billingClient == null || !billingClient.isReady()) {
			Toast.makeText(this, "Billing service not available. Please try again.", Toast.LENGTH_SHORT).show();
			reconnectAttempts = 0;
			initialiseBilling();
			return;
		}
		// positionInCatalog must be a valid CATALOG index, and the product must have been loaded
		// by getSkuDetails under the same id.
		String sku = CATALOG[positionInCatalog].sku;
		purchasing = sku;
		ProductDetails details = availableProducts.get(sku);
		if (details != null) {
			launchPurchaseFlow(details);
		} else {
			Toast.makeText(this, "Product not loaded", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Kicks off the billing flow for a given product.
	 */
	private void launchPurchaseFlow(ProductDetails productDetails) {
		// Builds a flow for exactly one product; the outcome arrives later in onPurchasesUpdated,
		// not from this call.
		BillingFlowParams.ProductDetailsParams productDetailsParams =
				BillingFlowParams.ProductDetailsParams.newBuilder()
						.setProductDetails(productDetails)
						.build();

		BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
				.setProductDetailsParamsList(Collections.singletonList(productDetailsParams))
				.build();

		// The returned result is only logged, so a failed launch produces no user-facing message
		// here.
		BillingResult result = billingClient.launchBillingFlow(this, billingFlowParams);
		Log.d("Billing", "Launch result: " + result.getDebugMessage());
	}

	/**
	 * Builds the two known dialogs by id; any other id returns null, so no dialog is shown.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DIALOG_BILLING_NOT_SUPPORTED_ID:
				return createDialog("Can't make purchases", "The Market billing service is not available at this time. You can continue to use this app but you won't be able to make purchases.");
			case DIALOG_PURCHASE_SUCCESS:
				return createDialog("Purchase Success", "Purchase Success");
			default:
				return null;
		}
	}

	private Dialog createDialog(String title, String message) {
		// The language and region placeholders in the help address are filled from the device
		// locale before the address is parsed.
		final String helpUrl = replaceLanguageAndRegion("http://market.android.com/support/bin/answer.py?answer=1050566&amp;hl=%lang%&amp;dl=%region%");
		final Uri helpUri = Uri.parse(helpUrl);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title).setIcon(android.R.drawable.stat_sys_warning)
				.setMessage(message)
				.setCancelable(true)
				.setPositiveButton(android.R.string.ok, null)
				.setNegativeButton("Learn More", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW, helpUri);
						startActivity(intent);
					}
				})
				.setOnKeyListener(new DialogInterface.OnKeyListener() {
					// Returning true consumes every key event, so Back only dismisses the dialog
					// and no other key reaches it.
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							dialog.dismiss();
						}
						return true;
					}
				});
		return builder.create();
	}

	private String replaceLanguageAndRegion(String str) {
		// Substitute language and or region if present in string
		if (str.contains("%lang%") || str.contains("%region%")) {
			// Both values are lower-cased: a locale of en_US gives "en" and "us".
			Locale locale = Locale.getDefault();
			str = str.replace("%lang%", locale.getLanguage().toLowerCase())
					.replace("%region%", locale.getCountry().toLowerCase());
		}
		return str;
	}

	//---- just displays a toast message and exits -----------------------------------
	protected void showToast(String message) {
		// Long duration, unlike the short toasts used by the billing paths.
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
}
