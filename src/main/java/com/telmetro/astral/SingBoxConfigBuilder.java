/*
 * Builds the sing-box JSON configuration text for the node stored under SELECTED_NODE_ITEM in
 * MMKV, and returns an empty string when no node can be read. Each entry of the node's "configs"
 * array becomes an outbound according to its protocol. These outbounds sit behind a "urltest"
 * group tagged "auto", followed by fixed direct, block and dns outbounds. The IS_PAC_ON flag
 * chooses both the route rules and the dns section, and pref_mode chooses between a TUN inbound
 * and a local mixed listener. The text is assembled by string concatenation, with indentation
 * removed by `trimIndent`.
 */
package com.telmetro.astral;

import com.tencent.mmkv.MMKV;

import java.io.File;

import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SingBoxConfigBuilder {
    /**
     * Every settings read in this class goes through this one `Lazy`, whose value is cast to MMKV
     * at each use.
     */
    public static final Lazy mmkvSettings = new Lazy(MmkvKeyProvider.INSTANCE);

    public static String buildSingBoxConfig() throws JSONException {
        Lazy lazy;
        JSONObject loadSelectedNode = loadSelectedNode();
        // A missing, empty or unparsable stored node all lead here. The method then returns ""
        // without reading any other setting.
        if (loadSelectedNode == null) {
            return "";
        }
        // `getJSONArray` throws `JSONException` when the node has no "configs" array, and that
        // exception reaches the caller.
        JSONArray configs = loadSelectedNode.getJSONArray("configs");
        JSONArray outboundTags = new JSONArray();
        // `str` collects the outbound objects, each followed by a comma. It is later spliced
        // between the urltest group and the direct outbound, which completes the list.
        String str = "";
        for (int index = 0; index < configs.length(); index++) {
            JSONObject config = configs.getJSONObject(index);
            Intrinsics.checkNotNullExpressionValue("getJSONObject(...)", config);
            // `getString` throws when "protocol" is missing. A protocol other than vmess, hy or
            // hy2 adds nothing but still uses up its index. For example, configs of vmess, xyz,
            // hy2 yield only proxy0 and proxy2.
            String string = config.getString("protocol");
            // Tags follow the config index, e.g. the third entry becomes "proxy2". Only the tags of
            // the protocols built below are listed in the urltest group.
            String tag = "proxy" + index;
            if (Intrinsics.areEqual(string, "vmess")) {
                StringBuilder sb = new StringBuilder(str);
                // vmess fields are mapped as follows: "aid" becomes alter_id (default 0), "port"
                // becomes server_port (default 30000), "id" becomes uuid and "add" becomes server.
                // "host" fills both the WebSocket Host header and the TLS server_name.
                sb.append(StringsKt.trimIndent("\n                {\n                    \"alter_id\": " + config.optInt("aid", 0) + ",\n                    \"server_port\": " + config.optInt("port", 30000) + ",\n                    \"security\": \"auto\",\n                    \"tag\": \"" + tag + "\",\n                    \"uuid\": \"" + config.optString("id", "") + "\",\n                    \"transport\": {\n                        \"type\": \"ws\",\n                        \"headers\": {\n                            \"Host\": \"" + config.optString("host", "") + "\"\n                        },\n                        \"path\": \"" + config.optString("path", "") + "\"\n                    },\n                    \"type\": \"vmess\",\n                    \"server\": \"" + config.optString("add", "") + "\",\n                    \"tls\": {\n                        \"server_name\": \"" + config.optString("host", "") + "\",\n                        \"insecure\": false,\n                        \"enabled\": true\n                    },\n                    \"multiplex\": {\n                        \"enabled\": false\n                    },\n                    \"tcp_fast_open\": true,\n                    \"domain_strategy\": \"prefer_ipv4\"\n                }\n                "));
                sb.append(',');
                str = sb.toString();
                outboundTags.put(tag);
            }
            if (Intrinsics.areEqual(string, "hy")) {
                StringBuilder sb2 = new StringBuilder(str);
                // hysteria reads "ip", "server_port" (default 10010), "auth_str", "obfs" and
                // "server_name", and puts "obfs" in as a plain string.
                sb2.append(StringsKt.trimIndent("\n                    {\n                        \"type\": \"hysteria\",\n                        \"tag\": \"" + tag + "\",\n                        \"server\": \"" + config.optString("ip", "") + "\",\n                        \"server_port\": " + config.optInt("server_port", 10010) + ",\n                        \"up_mbps\": 10000,\n                        \"down_mbps\": 10000,\n                        \"auth_str\": \"" + config.optString("auth_str", "") + "\",\n                        \"obfs\": \"" + config.optString("obfs", "") + "\",\n                        \"tls\": {\n                            \"enabled\": true,\n                            \"server_name\": \"" + config.optString("server_name", "") + "\",\n                            \"alpn\": [\"h3\"],\n                            \"insecure\": false\n                        },\n                        \"recv_window_conn\": 16777216,   \n                        \"recv_window\": 134217728,  \n                    }\n                "));
                sb2.append(',');
                str = sb2.toString();
                outboundTags.put(tag);
            }
            if (Intrinsics.areEqual(string, "hy2")) {
                StringBuilder sb3 = new StringBuilder(str);
                // hysteria2 maps "obfs" to the salamander obfs password and "auth_str" to the
                // outbound password. The port default is again 10010.
                sb3.append(StringsKt.trimIndent("\n                    {\n                        \"type\": \"hysteria2\",\n                        \"tag\": \"" + tag + "\",\n                        \"server\": \"" + config.optString("ip", "") + "\",\n                        \"server_port\": " + config.optInt("server_port", 10010) + ",\n                        \"up_mbps\": 10000,\n                        \"down_mbps\": 10000,\n                        \"obfs\": {\n                            \"type\": \"salamander\",\n                            \"password\": \"" + config.optString("obfs", "") + "\"\n                        },\n                        \"password\": \"" + config.optString("auth_str", "") + "\",\n                        \"tls\": {\n                            \"enabled\": true,\n                            \"server_name\": \"" + config.optString("server_name", "") + "\",\n                            \"insecure\": false,\n                            \"alpn\": [\"h3\"]\n                        }\n                    }\n                "));
                sb3.append(',');
                str = sb3.toString();
                outboundTags.put(tag);
            }
        }
        StringBuilder outboundList = new StringBuilder("\n            [\n                {\n                    \"type\": \"urltest\",\n                    \"tag\": \"auto\",\n                    \"outbounds\": ");
        // The tag array is written as JSON text, for example ["proxy0","proxy2"]. If no config was
        // recognized it is [].
        outboundList.append(outboundTags);
        outboundList.append(",\n                    \"url\": \"https://www.google.com/generate_204\",\n                    \"interval\": \"3m\"\n                },\n                ");
        outboundList.append(str.length() > 0 ? str : "");
        // The route rules send DNS to "dns_out" and QUIC to "block": both are defined here.
        outboundList.append("\n                {\n                    \"type\": \"direct\",\n                    \"tag\": \"direct\"\n                },\n                {\n                    \"type\": \"block\",\n                    \"tag\": \"block\"\n                },\n                {\n                    \"type\": \"dns\",\n                    \"tag\": \"dns_out\"\n                }\n            ]\n        ");
        String outboundListText = outboundList.toString();
        // `trimIndent` drops the leading and trailing blank lines and the indentation shared by
        // the lines. The nested JSON therefore keeps only its relative indentation.
        String outbounds = StringsKt.trimIndent(outboundListText);
        StringBuilder configText = new StringBuilder("\n            {\n                \"outbounds\": ");
        configText.append(outbounds);
        configText.append(",\n                \"route\": ");
        lazy = mmkvSettings;
        // IS_PAC_ON is read twice: here for the route, and again for the dns section. Both
        // sections follow the same flag as long as it does not change between the two reads.
        boolean pacOn = ((MMKV) lazy.getValue()).decodeBool("IS_PAC_ON");
        // This default route text is used unchanged when PAC is off. Traffic that matches none of
        // the five rules goes to the final outbound "auto".
        String bypass_cn_config_json = "{\n    \"auto_detect_interface\": true,\n    \"final\": \"auto\",\n    \"rules\": [\n        {\n            \"action\": \"hijack-dns\",\n            \"protocol\": \"dns\"\n        },\n        {\n            \"outbound\": \"dns_out\",\n            \"protocol\": [\"dns\"]\n        },\n        {\n            \"outbound\": \"direct\",\n            \"protocol\": [\"bittorrent\"]\n        },\n        {\n            \"outbound\": \"block\",\n            \"network\": [\"udp\"],\n            \"port\": [443]\n        },\n        {\n            \"outbound\": \"direct\",\n            \"ip_is_private\": true\n        }\n    ]\n}";
        if (pacOn) {
            // The PAC route starts from the same base text, parsed so that more rules can be
            // appended to its "rules" array. The five base rules therefore stay at the front.
            JSONObject route = new JSONObject("{\n    \"auto_detect_interface\": true,\n    \"final\": \"auto\",\n    \"rules\": [\n        {\n            \"action\": \"hijack-dns\",\n            \"protocol\": \"dns\"\n        },\n        {\n            \"outbound\": \"dns_out\",\n            \"protocol\": [\"dns\"]\n        },\n        {\n            \"outbound\": \"direct\",\n            \"protocol\": [\"bittorrent\"]\n        },\n        {\n            \"outbound\": \"block\",\n            \"network\": [\"udp\"],\n            \"port\": [443]\n        },\n        {\n            \"outbound\": \"direct\",\n            \"ip_is_private\": true\n        }\n    ]\n}");
            String[] ruleSetNames = {"geosite-category-ads-all", "geosite-private", "geosite-cn", "geoip-cn", "geosite-geolocation-cn"};
            JSONArray ruleSets = new JSONArray();
            AppHelper appHelper = AppHelper.INSTANCE;
            AngApplication application = AngApplication.instance;
            // Rule-set files are resolved under the app's assets directory. A null application
            // instance is passed on as null.
            String assetsDir = AppHelper.getAssetsDir(application == null ? null : application);
            File file = new File(assetsDir);
            for (int ruleIndex = 0; ruleIndex < 5; ruleIndex++) {
                String ruleSetName = ruleSetNames[ruleIndex];
                // Each name becomes a local binary rule set at the path `<assetsDir>/<name>.srs`.
                // For example, geoip-cn maps to `<assetsDir>/geoip-cn.srs`.
                File ruleSetFile = new File(file, ruleSetName + ".srs");
                JSONObject ruleSet = new JSONObject();
                ruleSet.put("tag", ruleSetName);
                ruleSet.put("type", "local");
                ruleSet.put("format", "binary");
                ruleSet.put("path", ruleSetFile.getAbsolutePath());
                ruleSets.put(ruleSet);
            }
            // The rule sets must be declared in the route before any rule or dns entry can refer
            // to them by tag.
            route.put("rule_set", ruleSets);
            // `getJSONArray` returns the array stored inside `route`, so every put on this array,
            // and on the later lookups of "rules", changes `route` in place. The rules are
            // appended in this order: private, DNS addresses, DNS domains, geoip-cn, geosite-cn,
            // then the "auto" rule.
            JSONArray privateRules = route.getJSONArray("rules");
            JSONObject privateRule = new JSONObject();
            privateRule.put("outbound", "direct");
            JSONArray privateRuleSets = new JSONArray();
            privateRuleSets.put("geosite-private");
            privateRule.put("rule_set", privateRuleSets);
            privateRules.put(privateRule);
            JSONArray dnsIpRules = route.getJSONArray("rules");
            JSONObject dnsIpRule = new JSONObject();
            dnsIpRule.put("outbound", "direct");
            // The loop bound of 35 matches the length of this array, so every address is added to
            // "ip_cidr".
            String[] dnsIps = {"223.5.5.5", "223.6.6.6", "2400:3200::1", "2400:3200:baba::1", "119.29.29.29", "1.12.12.12", "120.53.53.53", "2402:4e00::", "2402:4e00:1::", "180.76.76.76", "2400:da00::6666", "114.114.114.114", "114.114.115.115", "114.114.114.119", "114.114.115.119", "114.114.114.110", "114.114.115.110", "180.184.1.1", "180.184.2.2", "101.226.4.6", "218.30.118.6", "123.125.81.6", "140.207.198.6", "1.2.4.8", "210.2.4.8", "52.80.66.66", "117.50.22.22", "2400:7fc0:849e:200::4", "2404:c2c0:85d8:901::4", "117.50.10.10", "52.80.52.52", "2400:7fc0:849e:200::8", "2404:c2c0:85d8:901::8", "117.50.60.30", "52.80.60.30"};
            JSONArray dnsIpList = new JSONArray();
            for (int ipIndex = 0; ipIndex < 35; ipIndex++) {
                dnsIpList.put(dnsIps[ipIndex]);
            }
            dnsIpRule.put("ip_cidr", dnsIpList);
            dnsIpRules.put(dnsIpRule);
            JSONArray dnsDomainRules = route.getJSONArray("rules");
            JSONObject dnsDomainRule = new JSONObject();
            dnsDomainRule.put("outbound", "direct");
            // The same five names appear both as exact domains and, with a leading dot, as
            // suffixes.
            JSONArray dnsDomains = new JSONArray();
            dnsDomains.put("alidns.com");
            dnsDomains.put("doh.pub");
            dnsDomains.put("dot.pub");
            dnsDomains.put("360.cn");
            dnsDomains.put("onedns.net");
            dnsDomainRule.put("domain", dnsDomains);
            JSONArray dnsDomainSuffixes = new JSONArray();
            dnsDomainSuffixes.put(".alidns.com");
            dnsDomainSuffixes.put(".doh.pub");
            dnsDomainSuffixes.put(".dot.pub");
            dnsDomainSuffixes.put(".360.cn");
            dnsDomainSuffixes.put(".onedns.net");
            dnsDomainRule.put("domain_suffix", dnsDomainSuffixes);
            dnsDomainRules.put(dnsDomainRule);
            JSONArray geoipRules = route.getJSONArray("rules");
            JSONObject geoipRule = new JSONObject();
            geoipRule.put("outbound", "direct");
            JSONArray geoipRuleSets = new JSONArray();
            geoipRuleSets.put("geoip-cn");
            geoipRule.put("rule_set", geoipRuleSets);
            geoipRules.put(geoipRule);
            JSONArray geositeRules = route.getJSONArray("rules");
            JSONObject geositeRule = new JSONObject();
            geositeRule.put("outbound", "direct");
            JSONArray geositeRuleSets = new JSONArray();
            geositeRuleSets.put("geosite-cn");
            geositeRule.put("rule_set", geositeRuleSets);
            geositeRules.put(geositeRule);
            JSONArray proxyRules = route.getJSONArray("rules");
            JSONObject proxyRule = new JSONObject();
            // This is the only appended rule that sends traffic to "auto" rather than "direct".
            proxyRule.put("outbound", "auto");
            JSONArray proxyDomains = new JSONArray();
            proxyDomains.put("googleapis.cn");
            proxyDomains.put("gstatic.com");
            proxyRule.put("domain", proxyDomains);
            JSONArray proxyDomainSuffixes = new JSONArray();
            proxyDomainSuffixes.put(".googleapis.cn");
            proxyDomainSuffixes.put(".gstatic.com");
            proxyRule.put("domain_suffix", proxyDomainSuffixes);
            proxyRules.put(proxyRule);
            // `route.toString()` produces the PAC route text that replaces the default. Its
            // compact output passes through the later `trimIndent` unchanged.
            bypass_cn_config_json = route.toString();
            Intrinsics.checkNotNullExpressionValue("toString(...)", bypass_cn_config_json);
        }
        configText.append(bypass_cn_config_json);
        String logAndInbounds = "\n                \"log\": {\n                    \"level\": \"debug\",\n                    \"timestamp\": false\n                },\n                \"inbounds\": [{\n                    \"mtu\": 1500,\n                    \"sniff_override_destination\": true,\n                    \"sniff\": true,\n                    \"stack\": \"system\",\n                    \"address\": \"172.19.0.1\\/30\",\n                    \"type\": \"tun\",\n                    \"tag\": \"tun_in\",\n                    \"interface_name\": \"tun0\",\n                    \"auto_route\": true,\n                    \"strict_route\": true,\n                    \"udp_timeout\": 300,  \n                    \"endpoint_independent_nat\": true \n                }],\n                ";
        // Proxy mode (pref_mode other than "VPN", AstralProxyService) has no TUN: the core listens on
        // a local mixed (HTTP and SOCKS) port instead.
        if (!"VPN".equals(((MMKV) lazy.getValue()).decodeString("pref_mode", "VPN"))) {
            logAndInbounds = logAndInbounds.substring(0, logAndInbounds.indexOf("[{")) + "[{\n                    \"type\": \"mixed\",\n                    \"tag\": \"mixed_in\",\n                    \"listen\": \"127.0.0.1\",\n                    \"listen_port\": 2080\n                }],\n                ";
        }
        // The leading comma closes the route value before the log and inbounds text.
        configText.append("," + logAndInbounds);
        // With PAC on, the dns section sends the geosite-cn and geosite-geolocation-cn rule sets
        // to the local server, which uses direct, and everything else to remote through "auto".
        // With PAC off, dns_proxy through "auto" is final, and dns_direct is also defined.
        configText.append(((MMKV) lazy.getValue()).decodeBool("IS_PAC_ON") ? "\"dns\": {\n    \"strategy\": \"prefer_ipv4\",\n    \"servers\": [\n        {\n            \"tag\": \"remote\",\n            \"address\": \"tcp://8.8.8.8\",\n            \"detour\": \"auto\"\n        },\n        {\n            \"tag\": \"local\",\n            \"address\": \"223.5.5.5\",\n            \"detour\": \"direct\"\n        },\n        {\n        \"tag\": \"block\",\n        \"address\": \"rcode://success\"\n        }\n    ],\n    \"rules\": [\n        {\n            \"server\": \"local\",\n            \"rule_set\": [\n                \"geosite-cn\",\n                \"geosite-geolocation-cn\"\n            ]\n        }\n    ],\n    \"final\": \"remote\",\n    \"disable_cache\": false\n}" : "\"dns\": {\n    \"strategy\": \"prefer_ipv4\",\n    \"servers\": [\n        {\n            \"address\": \"tcp://8.8.8.8\",\n            \"tag\": \"dns_proxy\",\n            \"detour\": \"auto\"\n        }, \n        {\n            \"detour\": \"direct\",\n            \"tag\": \"dns_direct\",\n            \"address\": \"223.5.5.5\"\n        }\n    ],\n    \"final\": \"dns_proxy\",  \n    \"disable_cache\": false\n}");
        configText.append(",\n\n            }\n        ");
        String fullConfig = configText.toString();
        return StringsKt.trimIndent(fullConfig);
    }

    public static JSONObject loadSelectedNode() {
        // `decodeString` yields null for an absent key. Any parse failure is swallowed, so a
        // corrupt stored node is treated the same as no node.
        String selected = ((MMKV) mmkvSettings.getValue()).decodeString("SELECTED_NODE_ITEM");
        if (selected != null && selected.length() != 0) {
            try {
                return new JSONObject(selected);
            } catch (Exception unused) {
            }
        }
        return null;
    }
}
