// The shop server's stand-in: WeChat login, profile, uploads, sharing and feedback.
package shopstub;

import shopstub.ShopServer.Req;
import shopstub.Store.*;

import java.util.Map;

import static shopstub.Store.*;

final class UserRoutes {
    private UserRoutes() { }

    /** WeChat login: the code's account is found or created; answers the user as the app stores it. */
    static Object wxLogin(Req r) {
        String code = r.need("code");
        User u = null;
        // The code itself serves as the openid here, whereas WeChat gives a fresh code on each
        // login, which the server exchanges through code2session for the lasting openid.
        for (User x : users.values()) if (code.equals(x.openid)) u = x;
        if (u == null) {
            u = new User();
            u.userId = next("u");
            u.openid = code;
            u.nickname = "微信用户" + u.userId.substring(1);
            u.headImg = "/img/head_" + u.userId + ".png";
            u.createTime = now();
            users.put(u.userId, u);
        }
        return userJson(u);
    }

    static Map<String, Object> userJson(User u) {
        Auth a = auths.get(u.userId);
        return map("userId", u.userId, "nickname", u.nickname, "headImg", u.headImg, "tel", u.tel,
                "firstuser", OrderRoutes.firstUser(u.userId) ? "1" : "0", "auth", a != null && a.status == 1 ? 1 : 0,
                "createTime", u.createTime);
    }

    static Object byId(Req r) { return userJson(r.user("id")); }

    /** Changes the non-empty fields among headImg and tel (binding a phone sends tel), and the nickname as sent, never blank. */
    static Object update(Req r) {
        User u = r.user("userId");
        String tel = r.s("tel"), nickname = r.params.get("nickname");
        if (tel != null && !tel.matches("1[3-9]\\d{9}")) throw new Fail(400, "手机号格式不正确");
        if (nickname != null && empty(nickname)) throw new Fail(400, "昵称不能为空");
        if (nickname != null) u.nickname = nickname;
        if (r.s("headImg") != null) u.headImg = r.s("headImg");
        if (tel != null) u.tel = tel;
        return "修改成功";
    }

    /** Multipart field "file": kept in memory and served back; answers its address in a one-element list. */
    static Object upload(Req r) {
        Object[] f = r.files.get("file");
        if (f == null && !r.files.isEmpty()) f = r.files.values().iterator().next();
        if (f == null || ((byte[]) f[2]).length == 0) throw new Fail(400, "缺少上传文件file");
        String name = (String) f[0];
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "";
        String key = next("f") + ext;
        uploads.put(key, new Object[]{f[1], f[2]});
        return java.util.Collections.singletonList(r.base + "/upload/" + key);
    }

    /** Sharing for a free appraisal: "成功" the first time for a user, refused after that. */
    static Object share(Req r) {
        User u = r.user("id");
        if (u.shared) throw new Fail(409, "您已领取过免费鉴别");
        u.shared = true;
        return "成功";
    }

    static Object feedback(Req r) {
        User u = r.user("userId");
        Feedback f = new Feedback();
        f.userId = u.userId;
        f.content = r.need("content");
        f.type = r.s("type");
        f.createTime = now();
        feedback.add(f);
        return "提交成功，感谢您的反馈";
    }
}
