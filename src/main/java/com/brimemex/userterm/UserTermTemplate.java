/*
 * Holds the HTML text for the user-agreement and privacy-policy prompt as constants.
 * USER_TERM_HTML is a page shell whose single %s takes a body string. For example,
 * String.format(USER_TERM_HTML, USER_TERM_BODY_2) yields a full document, and none of the shown
 * body strings contains a '%' that format would misread. The body and tip come in two forms: ready
 * markup (the _2 constants) and an entity-escaped form.
 */
package com.brimemex.userterm;

/**
 * 用户协议模板
 */
public class UserTermTemplate {

    /**
     * Each link carries its page title in a t attribute. The contract and privacy links appear
     * twice, once in the welcome sentence and again as the closing list. The channel-privacy link
     * appears once.
     */
    public static final String USER_TERM_BODY_2 =
            "<body><!-- 温馨提示1 --><p>欢迎您使用示例公司的服务！我们将按照 <a href=\"https://static.example/www/contract.html\" target=\"_blank\" t=\"示例公司用户协议\">《示例公司用户协议》</a>向你提供服务，并按照<a href=\"https://static.example/www/privacy.html\" target=\"_blank\" t=\"示例公司隐私政策\">《示例公司隐私政策》</a>收集和处理您的个人信息。<p><b><u>请您仔细阅读并充分理解上述协议，尤其以粗体字进行标注的条款。</u></b></p><p>(如您通过第三方游戏应用分发平台等渠道方使用我们的服务，该渠道方通过我们的服务所收集和分享的个人信息可以参见<u><a href=\"https://static.example/www/channelprivacy.html\" target=\"_blank\" t=\"示例公司渠道方信息收集与分享情况表\">这里</a></u>，并适用渠道方的相应隐私政策)</p><p>点击“同意”表示您已阅读并充分理解：</p><p><a href=\"https://static.example/www/contract.html\" target=\"_blank\" t=\"示例公司用户协议\">《示例公司用户协议》</a></p><p><a href=\"https://static.example/www/privacy.html\" target=\"_blank\" t=\"示例公司隐私政策\">《示例公司隐私政策》</a></p></body>";
    /**
     * A pair of <br> tags before and after the two paragraphs pads the tip vertically.
     */
    public static final String USER_TERM_TIP_2 = "<body><!-- 温馨提示2 --><br><br><p>收集个人信息为我们向您提供服务所必需哦。</p><p>我们仅会将您的个人信息用于为您提供服务，且已采用符合业界标准的安全防护措施保护这些信息。</p><br><br></body>";

    /**
     * Unlike USER_TERM_BODY_2, this text is entity-escaped (&lt; for <, &quot; for "), so it must
     * be unescaped before it renders as markup. Inserted as is, the tags show up as literal text.
     */
    public static final String USER_TERM_BODY =
            "&lt;body&gt;\n" +
                    "\t&lt;!-- 温馨提示1 --&gt;\n" +
                    "\t&lt;p&gt;欢迎您使用示例公司的服务！我们将按照\t&lt;a href=&quot;https://static.example/www/contract.html&quot; target=&quot;_blank&quot; t=&quot;示例公司用户协议&quot;&gt;《示例公司用户协议》&lt;/a&gt;向你提供服务，并按照&lt;a href=&quot;https://static.example/www/privacy.html&quot; target=&quot;_blank&quot; t=&quot;示例公司隐私政策&quot;&gt;《示例公司隐私政策》&lt;/a&gt;收集和处理您的个人信息。&lt;/p&gt;\n" +
                    "&lt;p&gt;&lt;b&gt;&lt;u&gt;请您仔细阅读并充分理解上述协议，尤其以粗体字进行标注的条款。&lt;/u&gt;&lt;/b&gt;\n" +
                    "(如您通过第三方游戏应用分发平台等渠道方使用我们的服务，该渠道方通过我们的服务所收集和分享的个人信息可以参见&lt;u&gt;&lt;a href=&quot;https://static.example/www/channelprivacy.html&quot; target=&quot;_blank&quot; t=&quot;示例公司渠道方信息收集与分享情况表&quot;&gt;这里&lt;/a&gt;&lt;/u&gt;，并适用渠道方的相应隐私政策)\n" +
                    "点击&ldquo;同意&rdquo;表示您已阅读并充分理解：&lt;/p&gt;\n" +
                    "\n" +
                    "&lt;p&gt;&lt;a href=&quot;https://static.example/www/contract.html&quot; target=&quot;_blank&quot; t=&quot;示例公司用户协议&quot;&gt;《示例公司用户协议》&lt;/a&gt;\n" +
                    "&lt;a href=&quot;https://static.example/www/privacy.html&quot; target=&quot;_blank&quot; t=&quot;示例公司隐私政策&quot;&gt;《示例公司隐私政策》&lt;/a&gt;&lt;/p&gt;\n" +
                    "&lt;/body&gt;";
    /**
     * Escaped counterpart of USER_TERM_TIP_2, but not identical: one <br> comes before and two
     * after, and both sentences share a single paragraph. The \n and \t characters are plain
     * whitespace that HTML collapses once rendered.
     */
    public static final String USER_TERM_TIP =
            "&lt;body&gt;\n" +
                    "\t&lt;!-- 温馨提示2 --&gt;\n" +
                    "\t&lt;br&gt;" +
                    "\t&lt;p&gt;收集个人信息为我们向您提供服务所必需哦。" +
                    "我们仅会将您的个人信息用于为您提供服务，且已采用符合业界标准的安全防护措施保护这些信息。&lt;/p&gt;\t\t\n" +
                    "\t&lt;br&gt;\n" +
                    "\t&lt;br&gt;\n" +
                    "&lt;/body&gt;";

    /**
     * The %s sits between </head> and </html>, so the inserted string must supply its own <body>
     * element, as every shown body does. The viewport fixes the scale at 1 and turns off zooming,
     * and the utf-8 charset lets the Chinese text decode.
     */
    public static final String USER_TERM_HTML =
            "<!DOCTYPE html>    \n" +
                    "<html>\n" +
                    "<head>\n" +
                    "<meta charset=\"utf-8\" />\n" +
                    "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1, maximum-scale=1, minimum-scale=1, user-scalable=no\">\n" +
                    "<!-- <meta name=\"viewport\" content=\"width=920,user-scalable=no\" /> -->\n" +
                    "<meta name=\"description\" content=\"\" />\n" +
                    "<meta name=\"keywords\" content=\"\"/>\n" +
                    "<title>用户协议和隐私政策</title>\n" +
                    "</head>\n" +
                    "%s\n" +
                    "</html>";
}
