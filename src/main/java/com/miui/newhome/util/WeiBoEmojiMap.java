/*
 * Resolves bracketed emoji text tokens such as "[浮云]" to Android drawable resource ids through one
 * static HashMap that is filled once, when the class is initialized. The static block builds the
 * table group by group. For each group it sets a shared local to one drawable id and then puts
 * every alias for that drawable, often a simplified form, a traditional form and a romanized form.
 * getEmojiResId is the only reader: it does an exact, case-sensitive key match and reports a miss
 * as -1. The field is private and only the static block writes to it, so the table stays fixed
 * after class initialization.
 */
package com.miui.newhome.util;

import com.qxr.feed.R;

import java.util.HashMap;

/**
 * Has only static members and is used without creating instances. The JVM runs the static block to
 * completion before any call to getEmojiResId can read the map, so callers never see a partly
 * filled table.
 */
public class WeiBoEmojiMap {
    /**
     * Keys are whole tokens including the square brackets, for example "[geili]", and values are
     * ids from R.drawable; several keys share one value. HashMap.put replaces an existing entry,
     * so putting a key that is already present later in the static block would quietly move it to
     * the later drawable.
     */
    private static HashMap<String, Integer> emojiMap = new HashMap<>();

    /**
     * Returns the drawable id for an exact token, or -1 when the token is unknown, so callers
     * should test for -1 before passing the value to any resource lookup. Matching does no
     * trimming, case folding or bracket handling: "[浮云]" yields R.drawable.new_yunduo_thumb, while
     * "浮云" or " [浮云]" yields -1.
     */
    public static  int getEmojiResId(String emoji) {
        // HashMap accepts a null key, so a null emoji reaches get without an exception. No null
        // key is ever put, so that case comes back as null here and ends as -1.
        Integer resId = emojiMap.get(emoji);
        // The null check must come before unboxing, because calling intValue on a missing entry
        // would throw a NullPointerException instead of producing the -1 sentinel.
        return resId != null ? resId.intValue() : -1;
    }

    static {
        // Each group reassigns this one local before its puts, so every put uses whichever
        // drawable was assigned most recently. Moving a put above its group's assignment would
        // bind that key to the previous group's drawable.
        int resId;
        // 草泥马
        resId = R.drawable.new_caonima_org;
        // All three spellings of this token map to the same id, so text written in simplified
        // characters, traditional characters or romanized letters resolves to one drawable.
        emojiMap.put("[草泥马]", resId);
        emojiMap.put("[草泥馬]", resId);
        emojiMap.put("[caonima]", resId);

        // 沙尘暴
        resId = R.drawable.new_shachenbao_org;
        emojiMap.put("[沙尘暴]", resId);
        emojiMap.put("[沙塵暴]", resId);
        emojiMap.put("[shachenbao]", resId);

        // This group has only two keys. A token spelled any other way is not in the table and
        // returns -1.
        resId = R.drawable.new_xinlang_thumb;
        emojiMap.put("[浪]", resId);
        emojiMap.put("[xinlang]", resId);

        resId = R.drawable.new_weiwu_org;
        emojiMap.put("[威武]", resId);
        emojiMap.put("[weiwu]", resId);

        resId = R.drawable.new_lvsidai_thumb;
        emojiMap.put("[绿丝带]", resId);
        emojiMap.put("[綠絲帶]", resId);
        emojiMap.put("[lvsidai]", resId);

        resId = R.drawable.new_nvhai_org;
        emojiMap.put("[女孩儿]", resId);
        emojiMap.put("[女孩兒]", resId);
        emojiMap.put("[nvhai]", resId);

        resId = R.drawable.new_yunduo_thumb;
        emojiMap.put("[浮云]", resId);
        emojiMap.put("[浮雲]", resId);
        emojiMap.put("[yunduo]", resId);

        resId = R.drawable.new_chanzui_org;
        emojiMap.put("[馋嘴]", resId);
        emojiMap.put("[chanzui]", resId);

        resId = R.drawable.new_geili_thumb;
        emojiMap.put("[给力]", resId);
        emojiMap.put("[給力]", resId);
        emojiMap.put("[geili]", resId);

        resId = R.drawable.new_nanhai_org;
        emojiMap.put("[男孩儿]", resId);
        emojiMap.put("[男孩兒]", resId);
        emojiMap.put("[nanhai]", resId);

        resId = R.drawable.new_huatong_thumb;
        emojiMap.put("[话筒]", resId);
        emojiMap.put("[話筒]", resId);
        emojiMap.put("[huatong]", resId);

        resId = R.drawable.new_aoteman_org;
        emojiMap.put("[奥特曼]", resId);
        emojiMap.put("[奧特曼]", resId);
        emojiMap.put("[aoteman]", resId);

        resId = R.drawable.new_zhouma_org;
        emojiMap.put("[怒骂]", resId);
        emojiMap.put("[怒罵]", resId);
        emojiMap.put("[zhouma]", resId);

        resId = R.drawable.new_youhengheng_org;
        emojiMap.put("[右哼哼]", resId);
        emojiMap.put("[youhengheng]", resId);

        resId = R.drawable.new_baibai_thumb;
        emojiMap.put("[拜拜]", resId);
        emojiMap.put("[baibai]", resId);

        resId = R.drawable.new_xizi_org;
        emojiMap.put("[喜]", resId);
        emojiMap.put("[xizi]", resId);

        resId = R.drawable.new_wabi_org;
        emojiMap.put("[挖鼻]", resId);
        emojiMap.put("[wabi]", resId);

        resId = R.drawable.new_wenhao_org;
        emojiMap.put("[费解]", resId);
        emojiMap.put("[wenhao]", resId);

        resId = R.drawable.new_baobao_org;
        emojiMap.put("[抱抱]", resId);
        emojiMap.put("[baobao]", resId);

        resId = R.drawable.new_bishi_org;
        // Here the romanized key is put before the Chinese one. Order within a group does not
        // matter because both puts read the same resId value.
        emojiMap.put("[bishi]", resId);
        emojiMap.put("[鄙视]", resId);

        // 熊猫 [xiongmao]
        resId = R.drawable.new_xiongmao_thumb;
        emojiMap.put("[熊猫]", resId);
        emojiMap.put("[熊貓]", resId);
        emojiMap.put("[xiongmao]", resId);

        resId = R.drawable.new_xiangji_thumb;
        emojiMap.put("[照相机]", resId);
        emojiMap.put("[照相機]", resId);
        emojiMap.put("[xiangji]", resId);

        resId = R.drawable.new_haixiu_org;
        emojiMap.put("[害羞]", resId);
        emojiMap.put("[haixiu]", resId);

        resId = R.drawable.new_kulou_org;
        emojiMap.put("[骷髅]", resId);
        emojiMap.put("[kulou]", resId);

        resId = R.drawable.new_bingbujiandan_org;
        emojiMap.put("[并不简单]", resId);
        emojiMap.put("[並不簡單]", resId);
        emojiMap.put("[bingbujiandan]", resId);

        // "[no]" and "[no_old]" resolve to R.drawable.new_no_thumb. The upper-case "[NO]" is a
        // different HashMap key and is mapped further down to R.drawable.new_no_org.
        resId = R.drawable.new_no_thumb;
        emojiMap.put("[no_old]", resId);
        emojiMap.put("[no]", resId);

        resId = R.drawable.new_tuzi_thumb;
        emojiMap.put("[兔子]", resId);
        emojiMap.put("[tuzi]", resId);

        // 睡觉 [shuijiao]
        resId = R.drawable.new_shuijiao_org;
        emojiMap.put("[睡]", resId);
        emojiMap.put("[shuijiao]", resId);

        // This group has a single key: only "[good]" resolves to this drawable.
        resId = R.drawable.new_good_thumb;
        emojiMap.put("[good]", resId);

        resId = R.drawable.new_xinsui_thumb;
        emojiMap.put("[伤心]", resId);
        emojiMap.put("[傷心]", resId);
        emojiMap.put("[xinsui]", resId);

        resId = R.drawable.new_ruo_thumb;
        emojiMap.put("[弱]", resId);
        emojiMap.put("[ruo]", resId);

        resId = R.drawable.new_hufen_org;
        // "[互粉_old1]" and "[hufen]" resolve to new_hufen_org. The plain "[互粉]" is a separate key,
        // put at the very end of the block with new_hufen02_org.
        emojiMap.put("[互粉_old1]", resId);
        emojiMap.put("[hufen]", resId);

        // "[landelini]" resolves to the _thumb drawable here. The _org drawable of the same image
        // name is attached only to "[白眼]" further down.
        resId = R.drawable.new_landelini_thumb;
        emojiMap.put("[懒得理你]", resId);
        emojiMap.put("[landelini]", resId);

        resId = R.drawable.new_kun_thumb;
        emojiMap.put("[困]", resId);
        emojiMap.put("[kun]", resId);

        resId = R.drawable.new_ye_thumb;
        emojiMap.put("[耶]", resId);
        emojiMap.put("[ye]", resId);

        resId = R.drawable.new_xiaoku_thumb;
        emojiMap.put("[笑cry]", resId);
        emojiMap.put("[xiaoku]", resId);

        resId = R.drawable.new_shengbing_thumb;
        emojiMap.put("[生病]", resId);
        emojiMap.put("[shengbing]", resId);

        resId = R.drawable.new_yu_thumb;
        emojiMap.put("[下雨]", resId);
        emojiMap.put("[yu]", resId);

        resId = R.drawable.new_sikao_org;

        emojiMap.put("[思考]", resId);
        emojiMap.put("[sikao]", resId);

        resId = R.drawable.new_qian_org;

        emojiMap.put("[钱]", resId);
        emojiMap.put("[qian]", resId);

        resId = R.drawable.new_guolai_thumb;
        emojiMap.put("[来]", resId);
        emojiMap.put("[來]", resId);
        emojiMap.put("[guolai]", resId);

        resId = R.drawable.new_keai_org;
        emojiMap.put("[可爱]", resId);
        emojiMap.put("[可愛]", resId);
        emojiMap.put("[keai]", resId);

        resId = R.drawable.new_miaomiao_org;
        emojiMap.put("[喵喵]", resId);
        emojiMap.put("[miaomiao]", resId);

        resId = R.drawable.new_taiyang_org;
        emojiMap.put("[太阳]", resId);
        emojiMap.put("[taiyang]", resId);

        resId = R.drawable.new_huaxin_org;
        emojiMap.put("[色]", resId);
        emojiMap.put("[huaxin]", resId);

        resId = R.drawable.new_chigua_thumb;
        emojiMap.put("[吃瓜]", resId);
        emojiMap.put("[chigua]", resId);

        resId = R.drawable.new_han_org;
        emojiMap.put("[汗]", resId);
        emojiMap.put("[han]", resId);

        resId = R.drawable.new_kelian_org;
        emojiMap.put("[可怜]", resId);
        emojiMap.put("[可憐]", resId);
        emojiMap.put("[kelian]", resId);

        resId = R.drawable.new_kouzhao_thumb;
        emojiMap.put("[感冒]", resId);
        emojiMap.put("[kouzhao]", resId);

        resId = R.drawable.new_xianhua_org;
        emojiMap.put("[鲜花]", resId);
        emojiMap.put("[鮮花]", resId);
        emojiMap.put("[xianhua]", resId);

        resId = R.drawable.new_zhutou_thumb;
        emojiMap.put("[猪头]", resId);
        emojiMap.put("[zhutou]", resId);

        resId = R.drawable.new_shuai_thumb;
        emojiMap.put("[衰]", resId);
        emojiMap.put("[shuai]", resId);

        resId = R.drawable.new_jiyan_org;
        emojiMap.put("[挤眼]", resId);
        emojiMap.put("[擠眼]", resId);
        emojiMap.put("[jiyan]", resId);

        // "[haha]" resolves to new_hahashoushi_org, not to new_haha_thumb. That second drawable is
        // reached only through "[哈哈]".
        resId = R.drawable.new_hahashoushi_org;
        emojiMap.put("[haha]", resId);
        emojiMap.put("[hahashoushi]", resId);

        resId = R.drawable.new_jiayou_thumb;
        emojiMap.put("[加油]", resId);
        emojiMap.put("[jiayou]", resId);

        resId = R.drawable.new_feiji_thumb;
        emojiMap.put("[飞机]", resId);
        emojiMap.put("[飛機]", resId);
        emojiMap.put("[feiji]", resId);

        resId = R.drawable.new_woshou_thumb;
        emojiMap.put("[握手]", resId);
        emojiMap.put("[woshou]", resId);

        resId = R.drawable.new_liwu_org;
        emojiMap.put("[礼物]", resId);
        emojiMap.put("[禮物]", resId);
        emojiMap.put("[liwu]", resId);

        resId = R.drawable.new_taikaixin_org;
        emojiMap.put("[太开心]", resId);
        emojiMap.put("[taikaixin]", resId);

        resId = R.drawable.new_yinyue_org;
        emojiMap.put("[音乐]", resId);
        emojiMap.put("[音樂]", resId);
        emojiMap.put("[yinyue]", resId);

        resId = R.drawable.new_erha_org;
        emojiMap.put("[二哈]", resId);
        emojiMap.put("[erha]", resId);

        resId = R.drawable.new_qinqin_thumb;
        emojiMap.put("[亲亲]", resId);
        emojiMap.put("[親親]", resId);
        emojiMap.put("[qinqin]", resId);

        resId = R.drawable.new_tianping_thumb;
        emojiMap.put("[舔屏]", resId);
        emojiMap.put("[tianping]", resId);

        resId = R.drawable.new_touxiao_org;
        emojiMap.put("[偷笑]", resId);
        emojiMap.put("[touxiao]", resId);

        resId = R.drawable.new_hehe_org;
        // These two keys differ only in the number of underscores and are distinct entries.
        // Neither is the plain "[微笑]", which is mapped near the end of the block to
        // new_weixioa02_org.
        emojiMap.put("[微笑__old1]", resId);
        emojiMap.put("[微笑_old1]", resId);
        emojiMap.put("[hehe]", resId);

        resId = R.drawable.new_ding_org;
        emojiMap.put("[顶]", resId);
        emojiMap.put("[頂]", resId);
        emojiMap.put("[ding]", resId);

        resId = R.drawable.new_shiwang_thumb;
        emojiMap.put("[失望]", resId);
        emojiMap.put("[shiwang]", resId);

        //酷
        resId = R.drawable.new_ku_org;
        emojiMap.put("[酷]", resId);
        emojiMap.put("[ku]", resId);

        resId = R.drawable.new_huaixiao_org;
        emojiMap.put("[坏笑]", resId);
        emojiMap.put("[壞笑]", resId);
        emojiMap.put("[huaixiao]", resId);

        resId = R.drawable.new_guazi_thumb;
        // This drawable can be reached only through the romanized key; no Chinese alias is put for
        // it.
        emojiMap.put("[guazi]", resId);

        resId = R.drawable.new_chongjing_org;
        emojiMap.put("[憧憬]", resId);
        emojiMap.put("[chongjing]", resId);

        resId = R.drawable.new_gui_org;
        emojiMap.put("[跪了]", resId);
        emojiMap.put("[gui]", resId);

        resId = R.drawable.new_zuoyi_org;
        emojiMap.put("[作揖]", resId);
        emojiMap.put("[zuoyi]", resId);

        resId = R.drawable.new_guzhang_thumb;
        emojiMap.put("[鼓掌]", resId);
        emojiMap.put("[guzhang]", resId);

        resId = R.drawable.new_wu_thumb;
        emojiMap.put("[污]", resId);
        emojiMap.put("[wu]", resId);

        resId = R.drawable.new_chijing_org;
        emojiMap.put("[吃惊]", resId);
        emojiMap.put("[吃驚]", resId);
        emojiMap.put("[chijing]", resId);

        // HashMap keys are case-sensitive, so "[NO]" here and "[no]" above both exist and return
        // different drawables.
        resId = R.drawable.new_no_org;
        emojiMap.put("[NO]", resId);

        resId = R.drawable.new_weifeng_thumb;
        emojiMap.put("[微风]", resId);
        emojiMap.put("[微風]", resId);
        emojiMap.put("[weifeng]", resId);

        resId = R.drawable.new_dangao_thumb;
        emojiMap.put("[蛋糕]", resId);
        emojiMap.put("[dangao]", resId);

        resId = R.drawable.new_kuxiao_thumb;
        emojiMap.put("[允悲]", resId);
        emojiMap.put("[kuxiao]", resId);

        resId = R.drawable.new_aini_org;
        emojiMap.put("[爱你]", resId);
        emojiMap.put("[aini]", resId);

        resId = R.drawable.new_xixi_thumb;
        emojiMap.put("[嘻嘻]", resId);
        emojiMap.put("[xixi]", resId);

        resId = R.drawable.new_xu_org;
        emojiMap.put("[嘘]", resId);
        emojiMap.put("[xu]", resId);

        resId = R.drawable.new_weiguan_org;
        emojiMap.put("[围观]", resId);
        emojiMap.put("[圍觀]", resId);
        emojiMap.put("[weiguan]", resId);

        resId = R.drawable.new_yinxian_org;
        emojiMap.put("[阴险]", resId);
        emojiMap.put("[陰險]", resId);
        emojiMap.put("[yinxian]", resId);

        resId = R.drawable.new_xiaoerbuyu_org;
        emojiMap.put("[笑而不语]", resId);
        emojiMap.put("[笑而不語]", resId);
        emojiMap.put("[xiaoerbuyu]", resId);

        resId = R.drawable.new_weiqu_thumb;
        emojiMap.put("[委屈]", resId);
        emojiMap.put("[weiqu]", resId);

        resId = R.drawable.new_heixian_thumb;
        emojiMap.put("[黑线]", resId);
        emojiMap.put("[黑線]", resId);
        emojiMap.put("[heixian]", resId);

        resId = R.drawable.new_tu_thumb;
        emojiMap.put("[吐]", resId);
        emojiMap.put("[tu]", resId);

        resId = R.drawable.new_landelini_org;
        // Only the Chinese key is put for this drawable, because the romanized "[landelini]"
        // already points to new_landelini_thumb.
        emojiMap.put("[白眼]", resId);

        resId = R.drawable.new_ganbei_org;
        emojiMap.put("[干杯]", resId);
        emojiMap.put("[幹杯]", resId);
        emojiMap.put("[ganbei]", resId);

        resId = R.drawable.new_doge_thumb;
        emojiMap.put("[doge_old1]", resId);
        emojiMap.put("[doge]", resId);

        resId = R.drawable.new_yueliang_org;
        emojiMap.put("[月亮]", resId);
        emojiMap.put("[yueliang]", resId);

        resId = R.drawable.new_ningwen_org;
        emojiMap.put("[疑问]", resId);
        emojiMap.put("[疑問]", resId);
        emojiMap.put("[ningwen]", resId);

        resId = R.drawable.new_bizui_org;
        emojiMap.put("[闭嘴]", resId);
        emojiMap.put("[閉嘴]", resId);
        emojiMap.put("[bizui]", resId);

        resId = R.drawable.new_zuiyou_thumb;
        // Like "[guazi]", this drawable can be reached only through its romanized key.
        emojiMap.put("[zuiyou]", resId);

        resId = R.drawable.new_nu_thumb;
        emojiMap.put("[怒]", resId);
        emojiMap.put("[nu]", resId);

        resId = R.drawable.new_ok_org;
        // This group has a single key, so "[OK]" or "[Ok]" would miss and return -1.
        emojiMap.put("[ok]", resId);

        resId = R.drawable.new_leimu_org;
        emojiMap.put("[泪]", resId);
        emojiMap.put("[淚]", resId);
        emojiMap.put("[leimu]", resId);

        resId = R.drawable.new_dahaqian_org;
        emojiMap.put("[哈欠]", resId);
        emojiMap.put("[dahaqian]", resId);

        resId = R.drawable.new_xin_thumb;
        emojiMap.put("[心]", resId);
        emojiMap.put("[xin]", resId);

        resId = R.drawable.new_heng_thumb;
        emojiMap.put("[哼]", resId);
        emojiMap.put("[heng]", resId);

        resId = R.drawable.new_bishi_thumb;
        // This traditional spelling is put on its own with new_bishi_thumb. The simplified "[鄙视]"
        // and "[bishi]" resolve to new_bishi_org instead.
        emojiMap.put("[鄙視]", resId);

        resId = R.drawable.new_yun_thumb;
        emojiMap.put("[晕]", resId);
        emojiMap.put("[暈]", resId);
        emojiMap.put("[yun]", resId);

        resId = R.drawable.new_tanshou_org;
        emojiMap.put("[摊手]", resId);
        emojiMap.put("[攤手]", resId);
        emojiMap.put("[tanshou]", resId);

        resId = R.drawable.new_haha_thumb;
        // Only this Chinese key maps to new_haha_thumb; "[haha]" was bound earlier to
        // new_hahashoushi_org.
        emojiMap.put("[哈哈]", resId);

        resId = R.drawable.new_lazhu_org;
        emojiMap.put("[蜡烛]", resId);
        emojiMap.put("[lazhu]", resId);

        resId = R.drawable.new_zan_org;
        emojiMap.put("[赞]", resId);
        emojiMap.put("[贊]", resId);
        emojiMap.put("[zan]", resId);

        resId = R.drawable.new_zhong_org;
        emojiMap.put("[钟]", resId);
        emojiMap.put("[鐘]", resId);
        emojiMap.put("[zhong]", resId);

        resId = R.drawable.new_quantou_thumb;
        emojiMap.put("[拳头]", resId);
        emojiMap.put("[拳頭]", resId);
        emojiMap.put("[quantou]", resId);

        resId = R.drawable.new_shayan_org;
        emojiMap.put("[傻眼]", resId);
        emojiMap.put("[shayan]", resId);

        resId = R.drawable.new_weibo_org;
        emojiMap.put("[围脖]", resId);
        emojiMap.put("[圍脖]", resId);
        emojiMap.put("[weibo]", resId);

        resId = R.drawable.new_zhuakuang_org;
        emojiMap.put("[抓狂]", resId);
        emojiMap.put("[zhuakuang]", resId);

        resId = R.drawable.new_zuohengheng_thumb;
        emojiMap.put("[左哼哼]", resId);
        emojiMap.put("[zuohengheng]", resId);

        resId = R.drawable.new_feizao_thumb;
        emojiMap.put("[肥皂]", resId);
        emojiMap.put("[feizao]", resId);

        resId = R.drawable.new_dalian_org;
        emojiMap.put("[打脸]", resId);
        emojiMap.put("[打臉]", resId);
        emojiMap.put("[dalian]", resId);

        resId = R.drawable.new_beishang_org;
        emojiMap.put("[悲伤]", resId);
        emojiMap.put("[悲傷]", resId);
        emojiMap.put("[beishang]", resId);

        // The romanized aliases in these groups run the words together without separators, as in
        // "[xiaohuangrendeyi]", so a lookup must match that exact spelling.
        resId = R.drawable.xiaohuangren_deyi_mobile;
        emojiMap.put("[小黄人得意]", resId);
        emojiMap.put("[小黃人得意]", resId);
        emojiMap.put("[xiaohuangrendeyi]", resId);

        resId = R.drawable.xiaohuangren_wunai_mobile;
        emojiMap.put("[小黄人无奈]", resId);
        emojiMap.put("[小黃人無奈]", resId);
        emojiMap.put("[xiaohuangrenwunai]", resId);

        resId = R.drawable.xiaohuangren_baiyan_mobile;
        emojiMap.put("[小黄人白眼]", resId);
        emojiMap.put("[小黃人白眼]", resId);
        emojiMap.put("[xiaohuangrenbaiyan]", resId);

        resId = R.drawable.xiaohuangren_huaixiao_mobile;
        emojiMap.put("[小黄人坏笑]", resId);
        emojiMap.put("[小黃人壞笑]", resId);
        emojiMap.put("[xiaohuangrenhuaixiao]", resId);

        resId = R.drawable.xiaohuangren_weiqu_mobile;
        emojiMap.put("[小黄人委屈]", resId);
        emojiMap.put("[小黃人委屈]", resId);
        emojiMap.put("[xiaohuangrenweiqu]", resId);

        resId = R.drawable.xiaohuangren_jingya_mobile;
        emojiMap.put("[小黄人惊讶]", resId);
        emojiMap.put("[小黃人驚訝]", resId);
        emojiMap.put("[xiaohuangrenjingya]", resId);

        resId = R.drawable.xiaohuangren_gaoxing_mobile;
        emojiMap.put("[小黄人高兴]", resId);
        emojiMap.put("[小黃人高興]", resId);
        emojiMap.put("[xiaohuangrengaoxing]", resId);

        resId = R.drawable.xiaohuangren_buxie_mobile;
        emojiMap.put("[小黄人不屑]", resId);
        emojiMap.put("[小黃人不屑]", resId);
        emojiMap.put("[xiaohuangrenbuxie]", resId);

        resId = R.drawable.xiaohuangren_jiandaoshou_mobile;
        emojiMap.put("[小黄人剪刀手]", resId);
        emojiMap.put("[小黃人剪刀手]", resId);
        emojiMap.put("[xiaohuangrenjiandaoshou]", resId);

        resId = R.drawable.guanggao0901_mobile;
        emojiMap.put("[广告]", resId);
        emojiMap.put("[廣告]", resId);
        emojiMap.put("[guanggao]", resId);

        resId = R.drawable.moren_zhongguozan_mobile;
        emojiMap.put("[中国赞]", resId);
        emojiMap.put("[中國贊]", resId);
        emojiMap.put("[zhongguozan]", resId);

        resId = R.drawable.xiaohuangren_weixiao_mobile;
        emojiMap.put("[小黄人微笑]", resId);
        emojiMap.put("[小黃人微笑]", resId);
        // The romanized alias for this group is "[weixiao]". It therefore resolves to
        // xiaohuangren_weixiao_mobile rather than to the drawable used for "[微笑]" just below.
        emojiMap.put("[weixiao]", resId);

        resId = R.drawable.new_weixioa02_org;
        // Only the plain bracketed token maps here; "[微笑_old1]" and "[微笑__old1]" keep
        // new_hehe_org.
        emojiMap.put("[微笑]", resId);

        resId = R.drawable.new_doge02_org;
        // "[doge01]" is its own key with new_doge02_org, while "[doge]" and "[doge_old1]" stay on
        // new_doge_thumb.
        emojiMap.put("[doge01]", resId);

        resId = R.drawable.new_hufen02_org;
        // This is the last put in the block. "[互粉]" gets new_hufen02_org while "[hufen]" keeps
        // new_hufen_org, so the Chinese and romanized tokens for this name resolve to different
        // drawables.
        emojiMap.put("[互粉]", resId);
    }
}
