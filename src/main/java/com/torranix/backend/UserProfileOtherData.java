/*
 * Holds a set of public static string keys and four instance methods that take or return org.json
 * JSONObject values. The keys are class-level, so any code can read them without creating an
 * instance. The methods share no state, because the class declares no instance fields, so they can
 * be called in any order and one call never changes what another sees. Of the four methods, only
 * get_Client_game_data produces a result: a new empty JSONObject on each call, or null if building
 * it throws.
 */
package com.torranix.backend;

import org.json.JSONObject;

public class UserProfileOtherData
{

    /**
     * Each field's string value, not its name, is the key text; changing a value changes the key
     * that every user of the field reads or writes.
     */
    public static String KS_UTNSILS_UNLOCKED_ATTRIBUTE_STRING="KS_utnsilsUnlocked";
    public static String KS_INGREDIENT_UNLOCKED_ATTRIBUTE_STRING="KS_ingredientUnlocked";
    /**
     * The value's spelling differs from the field name, so code that builds this key by hand must
     * copy the value exactly rather than derive it from the name.
     */
    public static String KS_PREVIOUS_COINS_COUNT_FOR_AREA_ATTRIBUTE_STRING="KS_prevousCoinsCountForArea";
    public static String KS_CURRENT_PERFECT_DISH_FOR_AREA_ATTRIBUTE_STRING="KS_CurrentPerfectDishesForArea";
    public static String KS_CURRENT_SERVED_DISH_FOR_AREA_ATTRIBUTE_STRING="KS_currentServedDishesForArea";
    public static String KS_CURRENT_CUSTOMERS_FOR_AREA_ATTRIBUTE_STRING="KS_CurrentCustomersForArea";

    /**
     * These fields are public and not final, so any code can reassign one at run time, and every
     * later reader in the same process then sees the new key.
     */
    public static String KS_CHALLENGE_LOCK_ATTRIBUTE_STRING="KS_Challenges_Lock";
    public static String KS_CHALLENGE_DEFEATED_POPUP_ATTRIBUTE_STRING="KS_Challenges_Defeated";
    public static String KS_RECEIOPES_ATTRIBUTE_STRING="KS_RECEIOPES";
    public static String KS_RECEPIED_LOCK_ATTRIBUTE_STRING="KS_RECEPIED_LOCK";
    public static String KS_CHALLENGE_UNLOCK_EFFECT_ATTRIBUTE_STRING="KS_Challenges_UnLock_EffectPlayed";
    public static String KS_USER_CURRENT_LEVEL_ID_ATTRIBUTE_STRING="KS_USER_CURRENT_LEVEL_ID";
    public static String KS_AREA_OBJECTIVE_CLAIMED_ATTRIBUTE_STRING="KS_AreaObjectiveClaimed";
    public static String KS_AREA_OBJECTIVE_COMPLETE_POPUP_ATTRIBUTE_STRING="KS_AreaObjectiveCompleted";
    public static String KS_AREA_OBJECTIVE_ATTRIBUTE_STRING="KS_AreaObjectiveloaded";
    /**
     * Unlike most of the keys above, these values carry no KS_ prefix, so code that selects keys
     * by that prefix would skip them.
     */
    public static String KS_CURRENT_SUPPLY_STORAGE_ATTRIBUTE_STRING="current_supply";
    public static String KS_GENERATED_SUPPLY_COUNT_ATTRIBUTE_STRING="generate_supply_count";
    /**
     * The value is lower case throughout, and org.json compares keys case-sensitively, so a lookup
     * must match this exact casing.
     */
    public static String LEVEL_MEDELS_ATTRIBUTE_STRING="level_medels";
    public static String KS_INGREDIENT_UNLOCKED_POPUP_ATTRIBUTE_STRING="KS_ingredientUnlockedPopUpShown";
    public static String KS_UTNSILS_UNLOCKED_POPUP_ATTRIBUTE_STRING="KS_utnsilsUnlockedPopUPShown";
    public static String KS_UTNSILS_UNLOCKED_LEVEL_ATTRIBUTE_STRING="KS_utnsilsUnlockedLevel";
    public static String KS_UPGRADE_FIRST_HELP_OVER_ATTRIBUTE_STRING="KS_upgradeFirstHelpOver";
    public static String KS_UPGRADE_SECOND_HELP_OVER_ATTRIBUTE_STRING="KS_upgradeSecondHelpOver";
    public static String KS_MAX_UNLOCKED_LEVELS_ATTRIBUTE_STRING="KS_MAX_UNLOCKED_LEVELS";
    public static String KS_CURRENT_POULARITY_COUNT_ATTRIBUTE_STRING="KS_CURRENT_POULARITY_COUNT";
    public static String KS_RETRY_COUNT_ATTRIBUTE_STRING="KS_RETRY_COUNT";
    public static String KS_INGREDIENT_APPLIANCE_UPGRADE_INDEX_ATTRIBUTE_STRING="KS_INGREDIENT_UPGRADE_INDEX";
    public static String KS_LEVEL_UPGRADE_CURRENT_INDEX_ATTRIBUTE_STRING="KS_LEVEL_UPGRADE_CURRENT_INDEX";
    public static String KS_USER_CURRENT_INDEX_ATTRIBUTE_STRING="KS_USER_CURRENT_INDEX";
    /**
     * This value also lacks the KS_ prefix and joins its words without separators, unlike its
     * neighbours.
     */
    public static String KS_PURCHASE_STORAGE_ATTRIBUTE_STRING="ispurchasedStorage";


    /**
     * Every value from here to the end of the field list ends in the suffix _Upgrade_HelpOver, so
     * that suffix alone marks a key as belonging to this set.
     */
    public static String KS_ING_BANANA_UPGRADE_ATTRIBUTE_STRING="ING_BANANA_Upgrade_HelpOver";
    public static String KS_ING_BROCOLI_UPGRADE_ATTRIBUTE_STRING="ING_BROCOLI_Upgrade_HelpOver";
    public static String KS_ING_CORN_UPGRADE_ATTRIBUTE_STRING="ING_CORN_Upgrade_HelpOver";
    public static String KS_ING_EGG_UPGRADE_ATTRIBUTE_STRING="ING_EGG_Upgrade_HelpOver";
    public static String KS_ING_LETTUCE_UPGRADE_ATTRIBUTE_STRING="ING_LETTUCE_Upgrade_HelpOver";
    public static String KS_ING_MILK_UPGRADE_ATTRIBUTE_STRING="ING_MILK_Upgrade_HelpOver";
    public static String KS_ING_ONION_UPGRADE_ATTRIBUTE_STRING="ING_ONION_Upgrade_HelpOver";
    public static String KS_ING_PASTA_UPGRADE_ATTRIBUTE_STRING="ING_PASTA_Upgrade_HelpOver";
    public static String KS_ING_PEPPER_UPGRADE_ATTRIBUTE_STRING="ING_PEPPER_Upgrade_HelpOver";
    public static String KS_ING_STRAWBERRY_UPGRADE_ATTRIBUTE_STRING="ING_STRAWBERRY_Upgrade_HelpOver";
    public static String KS_ING_TOMATO_UPGRADE_ATTRIBUTE_STRING="ING_TOMATO_Upgrade_HelpOver";
    /**
     * The value mixes case ("Fish") where the rest of this group uses upper case; keys match only
     * on the exact text.
     */
    public static String KS_ING_FISH_UPGRADE_ATTRIBUTE_STRING="ING_Fish_Upgrade_HelpOver";
    /**
     * The value spells CHICKEN, while the field name does not, so the stored key follows the
     * value.
     */
    public static String KS_ING_CHICHEN_UPGRADE_ATTRIBUTE_STRING="ING_CHICKEN_Upgrade_HelpOver";
    public static String KS_ING_FLOUR_UPGRADE_ATTRIBUTE_STRING="ING_FLOUR_Upgrade_HelpOver";
    public static String KS_ING_CHOCLATE_UPGRADE_ATTRIBUTE_STRING="ING_CHOCLATE_Upgrade_HelpOver";
    public static String KS_ING_POTATO_UPGRADE_ATTRIBUTE_STRING="ING_POTATO_Upgrade_HelpOver";
    public static String KS_ING_BREAD_UPGRADE_ATTRIBUTE_STRING="ING_BREAD_Upgrade_HelpOver";
    /**
     * The value reads BAKING_POWDER, while the field name stops at BAKING.
     */
    public static String KS_ING_BAKING_UPGRADE_ATTRIBUTE_STRING="ING_BAKING_POWDER_Upgrade_HelpOver";
    public static String KS_ING_BUTTER_UPGRADE_ATTRIBUTE_STRING="ING_BUTTER_Upgrade_HelpOver";
    /**
     * From here the values drop the ING_ prefix and start with a mixed-case word, which still ends
     * in the shared suffix.
     */
    public static String KS_STREAMER_UPGRADE_ATTRIBUTE_STRING="Streamer_Upgrade_HelpOver";
    public static String KS_DONUTFRYER_UPGRADE_ATTRIBUTE_STRING="DonutFryer_Upgrade_HelpOver";
    public static String KS_PIZZAOVER_UPGRADE_ATTRIBUTE_STRING="PizzaOven_Upgrade_HelpOver";
    public static String KS_VANILLAFOUNTAIN_UPGRADE_ATTRIBUTE_STRING="VanillaFountain_Upgrade_HelpOver";
    public static String KS_CHOCOLATEFOUNTAIN_UPGRADE_ATTRIBUTE_STRING="ChocolateFountain_Upgrade_HelpOver";


    // Appliances Upgrade Help
public static String KS_BOWL_UPGRADE_ATTRIBUTE_STRING="Bowl_Upgrade_HelpOver";
    /**
     * Like the field just above, these appliance values have no ING_ prefix; WorkBoard through
     * WorkBoard4 differ only by the trailing digit, so each digit names a separate key.
     */
    public static String KS_MIXER_UPGRADE_ATTRIBUTE_STRING="Mixer_Upgrade_HelpOver";
    public static String KS_BAKINGMOULD_UPGRADE_ATTRIBUTE_STRING="BakingMould_Upgrade_HelpOver";
    public static String KS_BOILER_UPGRADE_ATTRIBUTE_STRING="Boiler_Upgrade_HelpOver";
    public static String KS_WALLOVEN_UPGRADE_ATTRIBUTE_STRING="WallOven_Upgrade_HelpOver";
    public static String KS_FRYING_UPGRADE_ATTRIBUTE_STRING="FryingPan_Upgrade_HelpOver";
    public static String KS_GRINDER_UPGRADE_ATTRIBUTE_STRING="Grinder_Upgrade_HelpOver";
    public static String KS_DEEPFRYER_UPGRADE_ATTRIBUTE_STRING="DeepFryer_Upgrade_HelpOver";
    public static String KS_CHOOPER_UPGRADE_ATTRIBUTE_STRING="Chopper_Upgrade_HelpOver";
    public static String KS_DOUBLEDOOROVEN_UPGRADE_ATTRIBUTE_STRING="DoubleDoorOven_Upgrade_HelpOver";
    public static String KS_FREEZER_UPGRADE_ATTRIBUTE_STRING="Freezer_Upgrade_HelpOver";
    public static String KS_FLOURMIXER_UPGRADE_ATTRIBUTE_STRING="FlourMixer_Upgrade_HelpOver";
    public static String KS_BATTERMIXER_UPGRADE_ATTRIBUTE_STRING="BatterMixer_Upgrade_HelpOver";
    public static String KS_PASTABOILER_UPGRADE_ATTRIBUTE_STRING="PastaBoiler_Upgrade_HelpOver";
    public static String KS_SAUCEPAN_UPGRADE_ATTRIBUTE_STRING="SaucePan_Upgrade_HelpOver";
    public static String KS_PAN_UPGRADE_ATTRIBUTE_STRING="Pan_Upgrade_HelpOver";
    public static String KS_OVEN_UPGRADE_ATTRIBUTE_STRING="Oven_Upgrade_HelpOver";
    public static String KS_WORKBOARD_UPGRADE_ATTRIBUTE_STRING="WorkBoard_Upgrade_HelpOver";
    public static String KS_WORKBOARD2_UPGRADE_ATTRIBUTE_STRING="WorkBoard2_Upgrade_HelpOver";
    public static String KS_WORKBOARD3_UPGRADE_ATTRIBUTE_STRING="WorkBoard3_Upgrade_HelpOver";
    public static String KS_WORKBOARD4_UPGRADE_ATTRIBUTE_STRING="WorkBoard4_Upgrade_HelpOver";
    public static String KS_WAFFLEIRON_UPGRADE_ATTRIBUTE_STRING="WaffleIron_Upgrade_HelpOver";


    /**
     * C4, C5 and C6 in these values keep them apart from same-named entries above; for example,
     * ING_FLOUR_Upgrade_HelpOver and ING_C4_FlOUR_Upgrade_HelpOver are different keys.
     */
    public static String KS_ING_C4_BEANS_UPGRADE_ATTRIBUTE_STRING="ING_C4_BEANS_Upgrade_HelpOver";
    public static String KS_ING_C4_CHEESE_UPGRADE_ATTRIBUTE_STRING="ING_C4_CHEESE_Upgrade_HelpOver";
    /**
     * The value is written with a lower-case l in FlOUR, and a lookup must reproduce that casing
     * exactly.
     */
    public static String KS_ING_C4_FLOUR_UPGRADE_ATTRIBUTE_STRING="ING_C4_FlOUR_Upgrade_HelpOver";
    public static String KS_ING_C4_NACHOS_UPGRADE_ATTRIBUTE_STRING="ING_C4_NACHOS_Upgrade_HelpOver";
    public static String KS_ING_C4_PENNIE_UPGRADE_ATTRIBUTE_STRING="ING_C4_PENNIE_PASTA_Upgrade_HelpOver";
    public static String KS_ING_C4_SPIRAL_PASTA_UPGRADE_ATTRIBUTE_STRING="ING_C4_SPIRAL_PASTA_Upgrade_HelpOver";
    public static String KS_ING_C4_PEPRONI_UPGRADE_ATTRIBUTE_STRING="ING_C4_PEPRONI_Upgrade_HelpOver";
    public static String KS_ING_C4_ROSE_MARY_UPGRADE_ATTRIBUTE_STRING="ING_C4_ROSE_MARY_Upgrade_HelpOver";
    public static String KS_ING_C4_TIRIMISU_UPGRADE_ATTRIBUTE_STRING="ING_C4_TIRIMISU_Upgrade_HelpOver";
    public static String KS_ING_C4_WHITE_SAUCE_UPGRADE_ATTRIBUTE_STRING="ING_C4_WHITE_SAUCE_Upgrade_HelpOver";

    public static String KS_ING_C5_CIRCULAR_MOULD_UPGRADE_ATTRIBUTE_STRING="ING_C5_CIRCULAR_MOULD_Upgrade_HelpOver";
    public static String KS_ING_C5_GELATIN_POWDER_UPGRADE_ATTRIBUTE_STRING="ING_C5_GELATIN_POWDER_Upgrade_HelpOver";
    public static String KS_ING_C5_MARSH_MALLOW_UPGRADE_ATTRIBUTE_STRING="ING_C5_MARSH_MALLOW_Upgrade_HelpOver";
    public static String KS_ING_C5_ICE_POPSICLE_UPGRADE_ATTRIBUTE_STRING="ING_C5_ICE_POPSICLE_Upgrade_HelpOver";
    public static String KS_ING_C5_CAKE_FLOUR_UPGRADE_ATTRIBUTE_STRING="ING_C5_CAKE_FLOUR_Upgrade_HelpOver";
    public static String KS_ING_C5_CREAM_UPGRADE_ATTRIBUTE_STRING="ING_C5_CREAM_Upgrade_HelpOver";
    /**
     * This value starts with CHRITMAS_ and has no ING_ or C5 tag, even though it sits among the C5
     * fields.
     */
    public static String KS_CHRITMAS_WORKBOARD_UPGRADE_ATTRIBUTE_STRING="CHRITMAS_WORKBOARD_Upgrade_HelpOver";
    public static String KS_CHRITMAS_PAN_UPGRADE_ATTRIBUTE_STRING="CHRITMAS_PAN_Upgrade_HelpOver";
    public static String KS_CHRITMAS_MIXER_UPGRADE_ATTRIBUTE_STRING="CHRITMAS_MIXER_Upgrade_HelpOver";
    public static String KS_CHRITMAS_FREEZER_UPGRADE_ATTRIBUTE_STRING="CHRITMAS_FREEZER_Upgrade_HelpOver";
    public static String KS_CHRITMAS_OVEN_UPGRADE_ATTRIBUTE_STRING="CHRITMAS_OVEN_Upgrade_HelpOver";
    public static String KS_CHRITMAS_WAFFLE_IRON_UPGRADE_ATTRIBUTE_STRING="CHRITMAS_WAFFLE_IRON_Upgrade_HelpOver";
    public static String KS_CHRITMAS_SAUSAGE_DISPENSER_UPGRADE_ATTRIBUTE_STRING="CHRITMAS_SAUSAGE_DISPENSER_Upgrade_HelpOver";

    public static String KS_ING_C6_LEMON_UPGRADE_ATTRIBUTE_STRING="ING_C6_LEMON_Upgrade_HelpOver";
    public static String KS_ING_C6_BUTTER_UPGRADE_ATTRIBUTE_STRING="ING_C6_BUTTER_Upgrade_HelpOver";
    public static String KS_ING_C6_MILK_UPGRADE_ATTRIBUTE_STRING="ING_C6_MILK_Upgrade_HelpOver";
    public static String KS_ING_C6_EGG_UPGRADE_ATTRIBUTE_STRING="ING_C6_EGG_Upgrade_HelpOver";
    public static String KS_ING_C6_FLOUR_UPGRADE_ATTRIBUTE_STRING="ING_C6_FLOUR_Upgrade_HelpOver";
    public static String KS_ING_C6_STAR_MOULD_UPGRADE_ATTRIBUTE_STRING="ING_C6_STAR_MOULD_Upgrade_HelpOver";
    /**
     * Unlike the other field names in this group, this one omits UPGRADE, yet its value still ends
     * in the shared suffix.
     */
    public static String KS_ING_C6_CROISSANT_ATTRIBUTE_STRING="ING_C6_CROISSANT_Upgrade_HelpOver";
    public static String KS_ING_C6_TURKEY_UPGRADE_ATTRIBUTE_STRING="ING_C6_TURKEY_Upgrade_HelpOver";
    /**
     * The field name contains BEANS but the value does not, so the key is
     * ING_C6_GUY_MOULD_Upgrade_HelpOver.
     */
    public static String KS_ING_C6_GUY_MOULD_BEANS_UPGRADE_ATTRIBUTE_STRING="ING_C6_GUY_MOULD_Upgrade_HelpOver";
public static String KS_ING_C6_TINY_MASHMALLOWS_UPGRADE_ATTRIBUTE_STRING="ING_C6_TINY_MASHMALLOWS_Upgrade_HelpOver";

    /**
     * The body is empty and the class has no instance fields, so a call changes nothing and
     * returns nothing.
     */
    public void removeValue()
    {

    }

    /**
     * The data argument is never read, so passing null or any JSONObject has the same effect:
     * none.
     */
    public void write_server_to_clien_game_data(JSONObject data)
    {

    }
    /**
     * Callers get either a JSONObject or null, so code that uses the result should check for null
     * before calling methods on it.
     */
    public  JSONObject get_Client_game_data()
    {
        // The try covers only the creation of the object; the return inside it skips the final
        // return null on success.
        try {
            // A new object is built on each call, so callers never share an instance and edits to
            // one result do not appear in the next.
            JSONObject send_data = new JSONObject();
            return send_data;
        }catch (Exception e)
        {
            // The exception is printed, not rethrown, so the caller never sees it and learns of
            // the failure only through the null that follows.
            e.printStackTrace();
        }

        // This is reached only when the try block throws, because the success path has already
        // returned.
        return null;
    }

    /**
     * Like removeValue, the body is empty, so calling this changes no state and has no effect on
     * later calls to get_Client_game_data.
     */
    public void resetGameData()
    {

    }

}
