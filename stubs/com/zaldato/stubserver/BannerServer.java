/*
 * Stand-in for the banner and funnel server of com.zaldato.sdk, which can't be had here: a small
 * working server on loopback (com.sun.net.httpserver) speaking transit+json. It registers traces
 * and trails, records tracked actions, serves the campaigns given to it per placeholder (image or
 * HTML banners, popups), walks each served banner's funnel step by step and records conversions.
 * It tells the app whether the customer may still convert (not yet converted) and whether the
 * funnel runs now (its schedule), opens a funnel on its landing page when the campaign has one,
 * and holds a step that completes outside the funnel (waiting) until complete() is called.
 * The client is pointed at it through its base URL: getBaseURL().
 */
package com.zaldato.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import encoding.CheckResult;
import com.cognitect.transit.Keyword;
import com.cognitect.transit.TransitFactory;

public final class BannerServer implements AutoCloseable {

    /** A campaign: the placeholder its banner shows in and the steps of its funnel. */
    public static final class Campaign {
        public final long id;
        public final String placeholder;
        public boolean popup;
        public boolean allowDismiss = true;
        public long width = 600;
        public long height = 200;
        /** Banner markup; without it the banner is an image this server draws. */
        public String html;
        /** Where the image banner's picture is, joined to the base URL as given. */
        public String link;
        /** What the server says of a required field left empty. */
        public String requiredMessage = "required";
        /** Landing page markup; with it the funnel opens on this page, whose next action starts the steps. */
        public String landing;
        /** When the funnel runs, in epoch milliseconds: from opens until closes. */
        public long opens = Long.MIN_VALUE;
        public long closes = Long.MAX_VALUE;
        final Set<Integer> awaited = new HashSet<>();
        final List<Map<Keyword, Object>> steps = new ArrayList<>();
        final List<List<String>> required = new ArrayList<>();

        public Campaign(long id, String placeholder) {
            this.id = id;
            this.placeholder = placeholder;
        }

        /** Adds a step of the given type whose data must hold the required fields; its configuration is a map or transit text. */
        public Campaign step(String type, Object configuration, List<String> requiredFields,
                             String... actions) {
            List<Object> actionList = new ArrayList<>();
            for (String action : actions) {
                actionList.add(map(k("funnel-step-s12n-action/type"), k("funnel-step-s12n-action-type/" + action)));
            }
            Map<Keyword, Object> config = map(k("funnel-step-s12n/actions"), actionList);
            if (configuration != null) {
                config.put(k("funnel-step-s12n/configuration"), configuration);
            }
            steps.add(map(k("funnel-step/type"), k(type), k("config"), config));
            required.add(requiredFields);
            return this;
        }

        /** Marks the last step added as completed outside the funnel: the funnel waits on it until complete(). */
        public Campaign awaited() {
            awaited.add(steps.size() - 1);
            return this;
        }
    }

    /** A banner handed out: its campaign, customer and funnel position (-1 before start). */
    private static final class Served {
        final Campaign campaign;
        final String customer;
        int position = -1;
        final List<Object> stepData = new ArrayList<>();
        /** Data of the current step, held while the step waits for completion. */
        Object pending;

        Served(Campaign campaign, String customer) {
            this.campaign = campaign;
            this.customer = customer;
        }
    }

    private final HttpServer m_http;
    private final String m_appToken;
    private final Map<Keyword, Object> m_translations;
    private final List<Campaign> m_campaigns = new ArrayList<>();
    private final Map<String, String> m_traceCustomers = new HashMap<>();
    private final Map<String, String> m_trailTraces = new HashMap<>();
    private final Map<String, List<Map<?, ?>>> m_trailActions = new HashMap<>();
    private final Map<String, Served> m_served = new HashMap<>();
    /** "customer campaign" pairs dismissed: not served again. */
    private final Set<String> m_closed = new HashSet<>();
    private final Set<String> m_conversions = new HashSet<>();
    private final Set<String> m_completed = new HashSet<>();
    private final Map<String, Set<String>> m_subscriptions = new HashMap<>();

    public BannerServer(String appToken, Map<Keyword, Object> translations) throws IOException {
        m_appToken = appToken;
        m_translations = translations;
        m_http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        m_http.createContext("/", this::handle);
        m_http.start();
    }

    public String getBaseURL() {
        return "http://127.0.0.1:" + m_http.getAddress().getPort();
    }

    public synchronized void addCampaign(Campaign campaign) {
        m_campaigns.add(campaign);
    }

    /** Actions tracked on every trail, in order. */
    public synchronized List<Map<?, ?>> actions() {
        List<Map<?, ?>> all = new ArrayList<>();
        for (List<Map<?, ?>> list : m_trailActions.values()) all.addAll(list);
        return all;
    }

    public synchronized boolean converted(String customer, long campaign) {
        return m_conversions.contains(customer + " " + campaign);
    }

    /** What the outside system a waiting step hands off to tells the server once it is done for the customer. */
    public synchronized void complete(String customer, long campaign) {
        m_completed.add(customer + " " + campaign);
    }

    public synchronized Set<String> subscriptions(String customer) {
        return m_subscriptions.getOrDefault(customer, Collections.emptySet());
    }

    /** Step data the customer's funnel of this campaign sent, one entry per step passed. */
    public synchronized List<Object> stepData(String customer, long campaign) {
        for (Served s : m_served.values()) {
            if (s.customer.equals(customer) && s.campaign.id == campaign && !s.stepData.isEmpty()) return s.stepData;
        }
        return Collections.emptyList();
    }

    @Override
    public void close() {
        m_http.stop(0);
    }

    public static Keyword k(String name) {
        return TransitFactory.keyword(name);
    }

    public static Map<Keyword, Object> map(Object... kv) {
        Map<Keyword, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((Keyword) kv[i], kv[i + 1]);
        return m;
    }

    private static final Pattern TRAIL = Pattern.compile("/api/traces/([^/]+)/trail");
    private static final Pattern ACTION = Pattern.compile("/api/traces/trail/([^/]+)/action");
    private static final Pattern LANDING = Pattern.compile("/api/campaigns/(\\d+)/funnel");
    private static final Pattern IMAGE = Pattern.compile("/banners/(\\d+)\\.png");

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("GET")) {
                Matcher m;
                if ((m = LANDING.matcher(path)).matches()) {
                    landing(ex, query(ex.getRequestURI().getRawQuery()));
                } else if ((m = IMAGE.matcher(path)).matches()) {
                    image(ex, Long.parseLong(m.group(1)));
                } else {
                    send(ex, 404, "text/plain", new byte[0]);
                }
                return;
            }
            Map<?, ?> body = (Map<?, ?>) TransitFactory.reader(TransitFactory.Format.JSON,
                    new ByteArrayInputStream(ex.getRequestBody().readAllBytes())).read();
            Object reply;
            synchronized (this) {
                reply = route(path, body);
            }
            if (reply instanceof Integer) {
                send(ex, (Integer) reply, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "application/transit+json",
                        CheckResult.encode(CheckResult.defaultEncoder(), reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The reply map, or an Integer HTTP status for a refusal. */
    private Object route(String path, Map<?, ?> body) {
        Matcher m;
        if (path.equals("/api/traces/trace")) {
            if (!m_appToken.equals(body.get(k("app-token")))) return 401;
            String customer = (String) body.get(k("customer-id"));
            if (customer == null || customer.isEmpty()) customer = "customer-" + UUID.randomUUID();
            String trace = UUID.randomUUID().toString();
            m_traceCustomers.put(trace, customer);
            return map(k("trace-id"), trace, k("customer-id"), customer);
        }
        if ((m = TRAIL.matcher(path)).matches()) {
            if (!m_traceCustomers.containsKey(m.group(1))) return 404;
            String trail = UUID.randomUUID().toString();
            m_trailTraces.put(trail, m.group(1));
            m_trailActions.put(trail, new ArrayList<>());
            return map(k("trail-id"), trail);
        }
        if ((m = ACTION.matcher(path)).matches()) {
            return action(m.group(1), body);
        }
        if (path.equals("/api/campaigns/sync-page")) {
            return syncPage(body);
        }
        if (path.equals("/api/campaigns/advance-funnel-step")) {
            return advance(body);
        }
        if (path.equals("/api/customers/subscribe") || path.equals("/api/customers/unsubscribe")) {
            if (!m_appToken.equals(body.get(k("app-token")))) return 401;
            Set<String> tokens = m_subscriptions.computeIfAbsent((String) body.get(k("customer-id")), c -> new HashSet<>());
            if (path.endsWith("/subscribe")) tokens.add((String) body.get(k("reg-token")));
            else tokens.remove(body.get(k("reg-token")));
            return map();
        }
        return 404;
    }

    private String customerOfTrail(Object trail) {
        String trace = m_trailTraces.get(trail);
        return trace == null ? null : m_traceCustomers.get(trace);
    }

    private Object action(String trail, Map<?, ?> body) {
        String customer = customerOfTrail(trail);
        if (customer == null) return 410;
        m_trailActions.get(trail).add(body);
        Map<String, Object> data = new HashMap<>();
        for (Object item : (List<?>) body.get(k("data"))) {
            data.put((String) ((Map<?, ?>) item).get(k("name")), ((Map<?, ?>) item).get(k("value")));
        }
        Object type = body.get(k("type"));
        if (k("trail-action/dismiss").equals(type) && m_served.containsKey(data.get("tracking-token"))) {
            m_closed.add(customer + " " + m_served.get(data.get("tracking-token")).campaign.id);
        } else if (k("trail-action/conversion").equals(type) && data.get("campaign") != null) {
            m_conversions.add(customer + " " + data.get("campaign"));
        }
        return map();
    }

    private Object syncPage(Map<?, ?> body) {
        if (!m_appToken.equals(body.get(k("app-token")))) return 401;
        String customer = customerOfTrail(body.get(k("trail-id")));
        if (customer == null) return 410;
        boolean syncPopups = Boolean.TRUE.equals(body.get(k("sync-popups")));
        List<Object> contents = new ArrayList<>();
        List<?> placeholders = (List<?>) body.get(k("placeholders"));
        for (int i = 0; i < placeholders.size(); i++) {
            Object name = ((Map<?, ?>) placeholders.get(i)).get(k("placeholder/name"));
            List<Object> banners = new ArrayList<>();
            boolean popup = false;
            for (Campaign c : m_campaigns) {
                if (!c.placeholder.equals(name) || m_closed.contains(customer + " " + c.id) || (c.popup && !syncPopups)) {
                    continue;
                }
                popup |= c.popup;
                UUID token = UUID.randomUUID();
                m_served.put(token.toString(), new Served(c, customer));
                Map<Keyword, Object> banner = map(k("campaign"), c.id, k("tracking-token"), token,
                        k("width"), c.width, k("height"), c.height,
                        k("category-name"), "campaign", k("group-name"), String.valueOf(name));
                if (c.html != null) {
                    banner.put(k("html-content"), Base64.getEncoder().encodeToString(c.html.getBytes(StandardCharsets.UTF_8)));
                } else {
                    banner.put(k("link"), c.link != null ? c.link : "/banners/" + c.id + ".png");
                }
                long now = System.currentTimeMillis();
                Map<Keyword, Object> funnel = map(
                        k("funnel/has-steps?"), !c.steps.isEmpty(),
                        k("funnel/allow-dismiss"), c.allowDismiss,
                        k("funnel/customer-valid?"), !m_conversions.contains(customer + " " + c.id),
                        k("funnel/on-schedule?"), c.opens <= now && now < c.closes);
                if (c.landing != null) {
                    funnel.put(k("funnel/landing-page"), getBaseURL() + "/api/campaigns/" + c.id + "/funnel");
                }
                banners.add(map(k("banner"), banner, k("funnel"), funnel));
            }
            if (!banners.isEmpty()) {
                // The popup flag is left out unless set, as a server may leave out a false flag.
                Map<Keyword, Object> content = map(k("index"), (long) i, k("banners-list"), banners,
                        k("popup-show-close"), true, k("transition-time"), 5000L);
                if (popup) content.put(k("is-popup"), true);
                contents.add(content);
            }
        }
        return map(k("customer-id"), customer, k("translations"), m_translations, k("placeholders"), contents);
    }

    private Object advance(Map<?, ?> body) {
        Served served = m_served.get(String.valueOf(body.get(k("tracking-token"))));
        if (served == null) return 404;
        if (customerOfTrail(body.get(k("trail-id"))) == null) return 410;
        Object data = body.get(k("step-data"));
        Campaign campaign = served.campaign;
        if (data == null || (served.position < 0 && campaign.landing != null)) {
            // Started by the app, or by the next action of the campaign's landing page.
            served.position = 0;
            served.stepData.clear();
            served.pending = null;
        } else if (served.position < 0) {
            return 409;
        } else if (!k("funnel/retry").equals(data)) {
            Map<String, Object> errors = new LinkedHashMap<>();
            for (String field : campaign.required.get(served.position)) {
                if (!(data instanceof Map) || !hasField((Map<?, ?>) data, field)) {
                    errors.put(field, Arrays.asList(campaign.requiredMessage));
                }
            }
            if (!errors.isEmpty()) {
                return map(k("funnel-status"), k("validation-error"), k("errors"), errors);
            }
            served.pending = data;
        }
        if (served.pending != null) {
            if (campaign.awaited.contains(served.position) && !m_completed.contains(served.customer + " " + campaign.id)) {
                return map(k("funnel-status"), k("wait-for-completion"));
            }
            served.stepData.add(served.pending);
            served.pending = null;
            served.position++;
        }
        if (served.position >= served.campaign.steps.size()) {
            m_conversions.add(served.customer + " " + served.campaign.id);
            return map(k("converted?"), true, k("final-step?"), true);
        }
        return served.campaign.steps.get(served.position);
    }

    private static boolean hasField(Map<?, ?> data, String field) {
        for (Map.Entry<?, ?> e : data.entrySet()) {
            if ((k(field).equals(e.getKey()) || field.equals(e.getKey())) && e.getValue() != null && !"".equals(e.getValue())) return true;
        }
        return false;
    }

    /**
     * The page a funnel step shows: one input per required field; it hands their values to the app.
     * Before the funnel starts, a campaign with a landing page shows that page.
     */
    private synchronized void landing(HttpExchange ex, Map<String, String> q) throws IOException {
        Served served = m_served.get(q.get("d"));
        boolean onLanding = served != null && served.position < 0 && served.campaign.landing != null;
        if (served == null || (served.position < 0 && !onLanding) || served.position >= served.campaign.steps.size()) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        StringBuilder page = new StringBuilder();
        if (onLanding) {
            page.append(served.campaign.landing);
        } else {
            page.append("<h3>").append(((Keyword) served.campaign.steps.get(served.position).get(k("funnel-step/type"))).getName()).append("</h3>");
            for (String field : served.campaign.required.get(served.position)) {
                page.append(String.format("<label>%1$s <input id=\"%1$s\"></label><br>", field));
            }
        }
        String html = "<html><body>" + page + "<script>\n"
                + "var prisma = {currentFunnel: {\n"
                + " retrieveStepData: function() { var d = ['^ '];\n"
                + "  document.querySelectorAll('input').forEach(function(i) { d.push('~:' + i.id, i.value); });\n"
                + "  PrismaHost.hostDataHandler(JSON.stringify(d)); },\n"
                + " showStepErrors: function(e) { document.body.insertAdjacentText('beforeend', e); }}};\n"
                + "PrismaHost.hostOnViewLoaded('false');\n</script></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A plain placeholder picture of the campaign's size, one solid colour per campaign. */
    private void image(HttpExchange ex, long campaignId) throws IOException {
        Campaign campaign = null;
        synchronized (this) {
            for (Campaign c : m_campaigns) if (c.id == campaignId) campaign = c;
        }
        if (campaign == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        BufferedImage img = new BufferedImage((int) campaign.width, (int) campaign.height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((campaignId * 0.17f) % 1f, 0.6f, 0.8f);
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
