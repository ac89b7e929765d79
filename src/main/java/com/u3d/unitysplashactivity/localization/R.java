package com.u3d.unitysplashactivity.localization;

public final class R {

  private R() { }

  public static final class string {
    public static final int shl_nft_10xnpc_msg = 0x7f11021b;
    public static final int shl_nft_10xnpc_title = 0x7f11021c;
    public static final int shl_nft_autocraft_msg = 0x7f11021d;
    public static final int shl_nft_autocraft_title = 0x7f11021e;
    public static final int shl_nft_craftidle_msg = 0x7f11021f;
    public static final int shl_nft_craftidle_title = 0x7f110220;
    public static final int shl_nft_eventend_title = 0x7f110221;
    public static final int shl_nft_eventstart_title = 0x7f110222;
    public static final int shl_nft_fusion_msg = 0x7f110223;
    public static final int shl_nft_fusion_title = 0x7f110224;
    public static final int shl_nft_guildapp_msg = 0x7f110225;
    public static final int shl_nft_guildapp_title = 0x7f110226;
    public static final int shl_nft_guildbuff_msg = 0x7f110227;
    public static final int shl_nft_guildbuff_title = 0x7f110228;
    public static final int shl_nft_hero_msg = 0x7f110229;
    public static final int shl_nft_hero_title = 0x7f11022a;
    public static final int shl_nft_holidayend_msg = 0x7f11022b;
    public static final int shl_nft_holidaystart_msg = 0x7f11022c;
    public static final int shl_nft_megaorderend_msg = 0x7f11022d;
    public static final int shl_nft_megaorderstart_msg = 0x7f11022e;
    public static final int shl_nft_quest_msg = 0x7f11022f;
    public static final int shl_nft_quest_title = 0x7f110230;
    public static final int shl_nft_raidend_msg = 0x7f110231;
    public static final int shl_nft_raidstart_msg = 0x7f110232;
    public static final int shl_nft_retention_msg1 = 0x7f110233;
    public static final int shl_nft_retention_msg2 = 0x7f110234;
    public static final int shl_nft_retention_msg3 = 0x7f110235;
    public static final int shl_nft_retention_msg4 = 0x7f110236;
    public static final int shl_nft_retention_msg5 = 0x7f110237;
    public static final int shl_nft_retention_msg6 = 0x7f110238;
    public static final int shl_nft_retention_msg7 = 0x7f110239;
    public static final int shl_nft_retention_title = 0x7f11023a;
    public static final int shl_nft_reward_msg = 0x7f11023b;
    public static final int shl_nft_reward_title = 0x7f11023c;
    public static final int shl_nft_shopexpand_msg = 0x7f11023d;
    public static final int shl_nft_task_msg = 0x7f11023e;
    public static final int shl_nft_task_title = 0x7f11023f;
    public static final int shl_nft_tradeorder_msg = 0x7f110240;
    public static final int shl_nft_tradeorder_title = 0x7f110241;
    public static final int shl_nft_traderequest_msg = 0x7f110242;
    public static final int shl_nft_traderequest_title = 0x7f110243;
    public static final int shl_nft_update_msg = 0x7f110244;
    public static final int shl_nft_update_title = 0x7f110245;
    public static final int shl_nft_upgrade_msg = 0x7f110246;
    public static final int shl_nft_upgrade_title = 0x7f110247;
    public static final int shl_nft_worker_msg = 0x7f110248;
    public static final int shl_nft_worker_title = 0x7f110249;
    public static final int shl_nft_workshopexpand_msg = 0x7f11024a;
    public static final int shl_ntf_craft_msg = 0x7f11024b;
    public static final int shl_ntf_craft_title = 0x7f11024c;

    private string() { }
  }
}
