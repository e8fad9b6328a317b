/*
 * Describes an extra button on a post or on a ba tab, with its text, identifier, icon, badge and
 * link. Lombok supplies getters, setters and toString, and @Keep stops code shrinking from
 * removing or renaming the class. The two nested interfaces hold the string constants for the
 * built-in post buttons and the built-in ba buttons.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 帖子或吧tab的额外按钮
 */
@Keep
@Getter
@Setter
@ToString
public class ExtButton {
    public String text; // 显示的文字
    public String identifier; // 标识值
    public String icon; // 图标
    public String badge; // 徽标
    public String link; // 跳转的链接

    //帖子内置按钮
    public interface PostButtonIdentifier {
        /**
         * Fields in an interface are implicitly public static final, so each of these is a
         * compile-time constant string that can serve as a switch case label.
         */
        String EDIT = "edit_post";   //编辑
        String ADD_ALBUM_CHAPTER = "add_album_chapter";   //添加至专辑
        String REMOVE_ALBUM_CHAPTER = "remove_album_chapter"; //从专辑移除
        String MUTE_USER = "mute_user"; //屏蔽用户
        String DELETE = "delete";   //删除
        String REPORT = "report"; //举报
        String DELETE_BY_MANAGER = "delete_by_manager";   //管理员删除
        String SET_QUALIFIED = "set_qualified";   //设为精华帖
        String UNSET_QUALIFIED = "unset_qualified";   //取消精华帖
        String SET_QUALIFIED_CAT = "set_qualified_cat";   //设为指定精华分区
        String SET_DIVINE_REPLY = "set_divine_reply";   //设为神回复
        String UNSET_DIVINE_REPLY = "unset_divine_reply";   //取消神回复
        String SET_POST_TAGS = "set_post_tags";  //设置标签
    }

    //吧内置按钮
    public interface BaButtonIdentifier {
        String SHARE_BA = "share_ba";   //分享该吧
        String EXIT_BA = "exit_ba";   //退出该吧
        String AUDIT_POST = "audit_post";   //帖子待审核
        String BA_MANAGE_APPLY = "ba_manage_apply";   //吧管理申请
    }
}
