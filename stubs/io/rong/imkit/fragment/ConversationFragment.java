// Stand-in for RongCloud IMKit's ConversationFragment (SDK not served): the conversation screen a
// layout hosts with <fragment>. It reads the conversation from its activity's rong:// intent data
// (type in the last path segment, targetId and title in the query) and shows the partner's
// portrait (id rc_portrait), the (empty) message area and the input bar (a RongExtension, id
// rc_extension); a tap or long tap on the portrait goes to the ConversationClickListener set
// through RongIM.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garbetix.mmsm.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.Locale;

public class ConversationFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        Conversation.ConversationType type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        String targetId = uri.getQueryParameter("targetId");
        UserInfo user = new UserInfo(targetId, uri.getQueryParameter("title"), null);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView portrait = new ImageView(getContext());
        portrait.setId(R.id.rc_portrait);
        portrait.setImageResource(android.R.drawable.sym_def_app_icon);
        portrait.setOnClickListener(v -> {
            if (RongIM.getConversationClickListener() != null) {
                RongIM.getConversationClickListener().onUserPortraitClick(getActivity(), type, user, targetId);
            }
        });
        portrait.setOnLongClickListener(v -> RongIM.getConversationClickListener() != null
                && RongIM.getConversationClickListener().onUserPortraitLongClick(getActivity(), type, user, targetId));
        layout.addView(portrait, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(new View(getContext()), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        RongExtension extension = new RongExtension(getContext());
        extension.setId(R.id.rc_extension);
        layout.addView(extension, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}
