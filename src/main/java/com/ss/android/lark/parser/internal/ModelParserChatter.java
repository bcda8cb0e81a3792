/*
 * Converts protobuf chatters into model Chatter objects, with map and list variants that run the
 * same conversion on each element through ParseUtils. A resigned chatter is marked with
 * setDimission before any other field is set. Missing pinyin and description get fallback values,
 * while missing work status and access info are left unset. Chatter type, description type and
 * work status are mapped by numeric value, so the protobuf and model enums must use the same
 * numbering.
 */
package com.ss.android.lark.parser.internal;

import android.text.TextUtils;

import com.bytedance.lark.pb.WorkStatus;
import com.ss.android.lark.chat.entity.chatter.AccessInfo;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.util.ParseUtils;

import java.util.List;
import java.util.Map;

public class ModelParserChatter {
    public static Chatter parseChatter(com.bytedance.lark.pb.Chatter chatter) {
        // A null chatter gives null, so any null element handed to the map or list parsers comes
        // back as null.
        if (chatter == null) {
            return null;
        }
        Chatter modelChatter = new Chatter();
        if (chatter.is_resigned) {
            modelChatter.setDimission();
        }
        modelChatter.setId(chatter.id);
        modelChatter.setName(chatter.name);
        modelChatter.setEnName(chatter.en_us_name);
        modelChatter.setLocalizedName(chatter.localized_name);
        modelChatter.setAlias(chatter.alias);
        modelChatter.setAvatarKey(chatter.avatar_key);
        modelChatter.setUpdateTime(chatter.update_time);
        //修复name_pinyin为空的情况
        if (TextUtils.isEmpty(chatter.name_pinyin)) {
            modelChatter.setNamePinyin("#");
        } else {
            modelChatter.setNamePinyin(chatter.name_pinyin);
        }
        // namePy keeps the raw pinyin, possibly empty or null, even when namePinyin was set to "#"
        // above.
        modelChatter.setNamePy(chatter.name_pinyin);
        modelChatter.setCreatorId(chatter.creator_id);
        modelChatter.setType(Chatter.ChatterType.valueOf(chatter.type.getValue()));
        modelChatter.setRegistered(chatter.is_registered);
        // A missing description becomes empty text with the protobuf's default description type,
        // so the model always gets a non-null ChatterDescription.
        modelChatter.setDescription(new ChatterDescription(chatter.description == null ? "" : chatter.description.text, ChatterDescription.Type.valueOf((chatter.description == null ? com.bytedance.lark.pb.Chatter.Description.DEFAULT_TYPE : chatter.description.type).getValue())));
        modelChatter.setWithBotTag(chatter.with_bot_tag);
        modelChatter.setInContacts(chatter.in_contacts);
        modelChatter.setCanJoinGroup(chatter.can_join_group);
        modelChatter.setTenantId(chatter.tenant_id);
        modelChatter.setProfileEnable(chatter.profile_enabled);
        WorkStatus work_status = chatter.work_status;
        // Work status and access info are set only when present; otherwise the model keeps
        // whatever values it started with.
        if (work_status != null) {
            modelChatter.setWorkStatus(new com.ss.android.lark.chat.entity.chatter.WorkStatus(com.ss.android.lark.chat.entity.chatter.WorkStatus.Status.valueOf(work_status.status.getValue()),
                    work_status.description, work_status.start_time, work_status.end_time));
        }

        com.bytedance.lark.pb.Chatter.AccessInfo access_info = chatter.access_info;
        if (access_info != null) {
            modelChatter.setAccessInfo(new AccessInfo(access_info.phone_call, access_info.voice_call, access_info.video_call));
        }

        return modelChatter;

    }

    /**
     * The result uses the same keys as the input, each value converted by parseChatter.
     */
    public static Map<String, Chatter> parseChatterMap(Map<String, com.bytedance.lark.pb.Chatter> chatterMap) {
        return ParseUtils.parseMap(chatterMap, new ParseUtils.IParser<com.bytedance.lark.pb.Chatter, Chatter>() {
            @Override
            public Chatter parse(com.bytedance.lark.pb.Chatter chatter) {
                return parseChatter(chatter);
            }
        });
    }

    public static List<Chatter> parseChatterList(List<com.bytedance.lark.pb.Chatter> chatterList) {
        return ParseUtils.parseList(chatterList, new ParseUtils.IParser<com.bytedance.lark.pb.Chatter, Chatter>() {
            @Override
            public Chatter parse(com.bytedance.lark.pb.Chatter chatter) {
                return parseChatter(chatter);
            }
        });
    }
}
