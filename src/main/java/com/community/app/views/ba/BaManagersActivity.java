/*
 * Lists a ba's managers grouped by role, from a JSON array of BaMember passed in the intent.
 * onCreate parses the array, buckets members by role id while remembering each role's name, and
 * makes sure a role-1 group exists. It then builds one vertical section per group, with a titled
 * header and rows of two members each. Only the role-1 section hides its more link and gains an
 * apply-for-manager entry. Every member cell shares one UserClickListener.
 */
package com.community.app.views.ba;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.community.app.net.bean.BaMember;
import com.community.app.views.ba.manage.ApplyBaManagerActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.net.http.JsonResponseParser;
import app.ui.BaseActivity;
import app.shared.ui.image.util.UiUtils;
import app.ba.feed.UserClickListener;
import app.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaManagersActivity extends BaseActivity {
    /**
     * Parsed from "extra.managers_json"; an absent extra or a null parse result becomes an empty
     * array, so the loops below can run without a null check.
     */
    public BaMember[] managers;
    public long baId;
    public LinearLayout container;
    /**
     * One listener instance shared by every member cell; each cell carries its own BaMember as its
     * tag.
     */
    public View.OnClickListener memberClickListener = new UserClickListener(this);

    public BaManagersActivity() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.baId = this.getIntent().getLongExtra("extra.ba_id", 0L);
        String managersJson = this.getIntent().getStringExtra("extra.managers_json");
        if (managersJson != null) {
            this.managers = JsonResponseParser.gson.fromJson(managersJson, BaMember[].class);
        }

        if (this.managers == null) {
            this.managers = new BaMember[0];
        }

        this.setContentView(R.layout.activity_ba_managers);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.container = this.findViewById(R.id.container);
        Map<Integer, List<BaMember>> memberMaps = new HashMap<>();
        Map<Integer, String> roleNameMaps = new HashMap<>();

        // Groups members by role id, keeping input order within each group; if members of one role
        // carry different role names, the last one seen becomes the section title.
        for (BaMember member : this.managers) {
            int roleId = member.getRoleId();
            String roleName = member.getRoleName();
            List<BaMember> memberList = memberMaps.get(roleId);
            if (memberList == null) {
                memberList = new ArrayList<>();
                memberMaps.put(roleId, memberList);
            }

            memberList.add(member);
            roleNameMaps.put(roleId, roleName);
        }

        // Role 1 always gets a section, labeled with the root-role string, so its apply entry
        // appears even when no member has that role.
        if (!memberMaps.containsKey(1)) {
            memberMaps.put(1, new ArrayList<>());
            roleNameMaps.put(1, this.getString(R.string.ba_role_root));
        }

        // Sections follow HashMap iteration order, which the Map contract leaves unspecified.
        for (Map.Entry<Integer, List<BaMember>> memberListEntry : memberMaps.entrySet()) {
            int roleId = memberListEntry.getKey();
            String roleName = roleNameMaps.get(roleId);
            List<BaMember> members = memberListEntry.getValue();
            LinearLayout roleLayout = new LinearLayout(this);
            roleLayout.setOrientation(LinearLayout.VERTICAL);
            this.container.addView(roleLayout, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
            View title = this.getLayoutInflater().inflate(R.layout.layout_ba_managers_role_title, roleLayout, false);
            TextView nameText = title.findViewById(R.id.tv_name);
            TextView moreText = title.findViewById(R.id.tv_more);
            // The title is the role name followed by the group size; a role named Moderator with 3
            // members shows Moderator(3).
            nameText.setText(new StringBuilder().append(roleName).append("(").append(members.size()).append(")").toString());
            Logger.addViewWithParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, roleLayout, title);
            // The more link is hidden for role 1 and shown for every other role.
            moreText.setVisibility(roleId == 1 ? View.GONE : View.VISIBLE);

            // Members are laid out two per row. With 3 members, i=0 fills both cells with members
            // 0 and 1; i=2 shows member 2 and sets the second cell INVISIBLE, which keeps its
            // space so the row stays aligned.
            for (int i = 0; i < members.size(); i += 2) {
                View membersLine = this.getLayoutInflater().inflate(R.layout.layout_ba_managers_members_line, roleLayout, false);
                View member1View = membersLine.findViewById(R.id.member_1);
                BaMember member1 = members.get(i);
                SimpleDraweeView member1Avatar = membersLine.findViewById(R.id.sdv_avatar_1);
                TextView member1Name = membersLine.findViewById(R.id.tv_name_1);
                TextView member1Role = membersLine.findViewById(R.id.tv_role_1);
                UiUtils.loadImage(member1Avatar, member1.getAvatar(), true, true, 0, 0);
                member1Name.setText(member1.getName());
                member1Role.setText(member1.getRoleName());
                member1View.setTag(member1);
                member1View.setOnClickListener(this.memberClickListener);
                View member2View = membersLine.findViewById(R.id.member_2);
                int member2Index = i + 1;
                if (member2Index < members.size()) {
                    BaMember member2 = members.get(member2Index);
                    SimpleDraweeView member2Avatar = membersLine.findViewById(R.id.sdv_avatar_2);
                    TextView member2Name = membersLine.findViewById(R.id.tv_name_2);
                    TextView member2Role = membersLine.findViewById(R.id.tv_role_2);
                    UiUtils.loadImage(member2Avatar, member2.getAvatar(), true, true, 0, 0);
                    member2Name.setText(member2.getName());
                    member2Role.setText(member2.getRoleName());
                    member2View.setTag(member2);
                    member2View.setOnClickListener(this.memberClickListener);
                    member2View.setVisibility(View.VISIBLE);
                } else {
                    member2View.setVisibility(View.INVISIBLE);
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                roleLayout.addView(membersLine, layoutParams);
            }

            // Only the role-1 section gets the apply entry, placed after its member rows.
            if (roleId == 1) {
                View applyView = this.getLayoutInflater().inflate(R.layout.layout_ba_managers_apply_manager, roleLayout, false);
                TextView nameView = applyView.findViewById(R.id.tv_name_1);
                TextView titleView = applyView.findViewById(R.id.tv_role_1);
                TextView viewView = applyView.findViewById(R.id.tv_enter);
                nameView.setText(R.string.apply_ba_manager);
                titleView.setText(R.string.apply_ba_manager_prompt);
                viewView.setText(R.string.apply_ba_manager_prompt_enter);
                roleLayout.addView(applyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Sends status 1 when role 1 already has members and 2 when it is empty; members
                // is this group's list, captured by the lambda.
                applyView.setOnClickListener(view -> {
                    int applyStatus = members.size() > 0 ? 1 : 2;
                    this.startActivity(ApplyBaManagerActivity.newIntent(view.getContext(), this.baId, applyStatus));
                });
            }
        }

        if (this.container.getChildCount() == 0) {
            ViewStub emptyView = this.findViewById(R.id.empty);
            emptyView.inflate();
        }

    }

    // Accessors used by the listener and callback classes of this screen.
    public static long getBaId(BaManagersActivity owner) { return owner.baId; }
}
