/*
 * Stub content server, part 2 of 2: the data and the reply formats. It stands in for the app's
 * content server, which can't be had here, and is written from what the client expects of it
 * (dao/ReceiveData, analysis/*, dao/Read*, task/HandlerDetailTask, allcar/NewCarDetail,
 * download/*). Codes map to formats and record families through data/codes.txt; the records are
 * in data/records.txt.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Catalog {

	static final int PAGE_SIZE = 6;
	private static final String NO_DATA = "暂无数据";
	/** The fixed picture names the client asks for focus record k (ReadNewsLocalXML). */
	private static final Pattern FOCUS_PICTURE = Pattern.compile("FN(\\d+)-([12])\\.\\w+");
	/** Values per part of the new-car sheet that NewCarDetail reads. */
	private static final int[] SHEET_SIZES = { 10, 36, 3 };

	/** The payloads of one exchange, by slot: data, filedata, logo, pic, waitdata. */
	static final class Reply {
		private final Map<String, byte[]> slots = new HashMap<>();
		/** A file download: the server closes right after the file bytes. */
		boolean download;
		/** Nothing to serve: the server closes at the next marker. */
		boolean refuse;

		Reply put(String slot, byte[] bytes) {
			slots.put(slot, bytes);
			return this;
		}

		Reply text(String slot, String text) {
			return put(slot, text.getBytes(StandardCharsets.UTF_8));
		}

		byte[] slot(String name) {
			return slots.getOrDefault(name, new byte[0]);
		}
	}

	private record Route(String format, String family, String layout, String extra) {
	}

	private record Item(String id, String title, String content, String note, List<String> parents,
			String tags, String phone, String text) {

		static Item parse(String line) {
			String[] f = Arrays.copyOf(line.split("\t", -1), 8);
			for (int i = 0; i < f.length; i++)
				f[i] = f[i] == null ? "" : f[i];
			return new Item(f[0], f[1], f[2], f[3], Arrays.asList(f[4].split(" ")), f[5], f[6], f[7]);
		}

		boolean under(String parent) {
			return parents.contains(parent) || parents.contains("*");
		}

		/** A term is in the title, content or note, or starts one of the tags. */
		boolean has(String term) {
			String t = term.toLowerCase(Locale.ROOT);
			if ((title + "\n" + content + "\n" + note).toLowerCase(Locale.ROOT).contains(t))
				return true;
			for (String tag : tags.toLowerCase(Locale.ROOT).split(" "))
				if (!tag.isEmpty() && tag.startsWith(t))
					return true;
			return false;
		}

		double price() {
			try {
				return Double.parseDouble(content);
			} catch (NumberFormatException e) {
				return Double.NaN;
			}
		}
	}

	private static final class Family {
		final Map<String, String> attrs = new HashMap<>();
		volatile List<Item> items = new ArrayList<>();
	}

	private final File dir;
	private final Map<String, Route> routes = new HashMap<>();
	private final Map<String, Family> families = new HashMap<>();
	private final List<String> tips = new ArrayList<>();
	/** Device id to name, gender, phone, area code; "*" serves devices without their own. */
	private final Map<String, String[]> profiles = new ConcurrentHashMap<>();
	private final Map<String, String> orders = new ConcurrentHashMap<>();
	private final AtomicInteger orderNumber = new AtomicInteger(1000);
	private final Map<String, List<String>> received = new ConcurrentHashMap<>();

	Catalog(File dir) {
		this.dir = dir;
		for (String line : lines("codes.txt")) {
			String[] f = line.trim().split("\\s+");
			routes.put(f[0], new Route(f[1], f[2], f[3], f.length > 4 ? f[4] : null));
		}
		Family family = null;
		for (String line : lines("records.txt")) {
			if (line.startsWith("[") && line.endsWith("]")) {
				family = new Family();
				families.put(line.substring(1, line.length() - 1), family);
			} else if (line.indexOf('\t') < 0 && line.indexOf('=') > 0) {
				family.attrs.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
			} else {
				family.items.add(Item.parse(line));
			}
		}
		tips.addAll(lines("waiting.txt"));
		for (String line : lines("profiles.txt")) {
			String[] f = Arrays.copyOf(line.split("\t", -1), 5);
			profiles.put(f[0], Arrays.copyOfRange(f, 1, 5));
		}
	}

	private List<String> lines(String name) {
		try {
			List<String> out = new ArrayList<>();
			for (String line : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8))
				if (!line.isEmpty() && !line.startsWith("#"))
					out.add(line);
			return out;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	List<String> submitted(String code) {
		List<String> list = received.getOrDefault(code, Collections.emptyList());
		synchronized (list) {
			return new ArrayList<>(list);
		}
	}

	void setVersion(String version) {
		Family f = families.get("version");
		List<Item> items = new ArrayList<>(f.items);
		Item old = items.get(0);
		items.set(0, new Item(old.id, version, old.content, old.note, old.parents, old.tags, old.phone, old.text));
		f.items = items;
	}

	void clearProfiles() {
		profiles.clear();
	}

	/** Splits a request (protocol.md 1.4), keeps its condition and builds its reply. */
	Reply answer(String message) {
		String m = message.endsWith("<EOF>") ? message.substring(0, message.length() - 5) : message;
		if (m.endsWith("|"))
			m = m.substring(0, m.length() - 1);
		String device = "";
		int bar = m.indexOf('|');
		if (bar >= 0 && m.substring(0, bar).contains("&")) {
			device = m.substring(0, m.indexOf('&'));
			m = m.substring(bar + 1);
		}
		bar = m.indexOf('|');
		String code = bar < 0 ? m : m.substring(0, bar);
		String cond = bar < 0 ? "" : m.substring(bar + 1);
		received.computeIfAbsent(code, k -> Collections.synchronizedList(new ArrayList<>())).add(cond);

		Route route = routes.getOrDefault(code, new Route("L2", "-", "-", null));
		int dollar = cond.lastIndexOf('$');
		String params = dollar < 0 ? cond : cond.substring(0, dollar);
		int page = 0;
		try {
			page = dollar < 0 ? 0 : Math.max(0, Math.min(10000, Integer.parseInt(cond.substring(dollar + 1))));
		} catch (NumberFormatException e) {
			page = 0;
		}
		String[] values = params.split("&", -1);
		Family family = families.getOrDefault(route.family, new Family());
		Reply reply = new Reply();
		switch (route.format) {
		case "SUB":
			return reply.text("data", "ok");
		case "PROF":
			return reply.text("data", storeProfile(device, route.layout, values));
		case "ORDER":
			String token = "NC" + orderNumber.incrementAndGet();
			orders.put(token, params);
			return reply.text("data", token);
		case "ATTACH":
			String order = orders.get(values[0]);
			if (values.length == 2 && order != null)
				orders.put(values[0], order + "&" + values[1]);
			else
				orders.put("NC" + orderNumber.incrementAndGet(), params);
			return reply.text("data", "ok");
		case "I4":
			String[] p = profile(device);
			return reply.text("data", p == null ? "<inf></inf><inf></inf><inf></inf><inf></inf>"
					: inf(p[0]) + inf(p[1]) + inf(p[2]) + inf(p[3]));
		case "I13":
			StringBuilder sb = new StringBuilder();
			for (Item it : family.items)
				sb.append(inf(it.title));
			return reply.text("data", sb.toString());
		case "PV":
			return reply.text("data", pairs(family) + "#" + pairs(families.get(route.extra)));
		case "BUNDLE":
			return reply.put("logo", picture(route.extra)).text("filedata", focusXml(family))
					.text("waitdata", waiting(device));
		case "IMG":
			return reply.put("filedata", picture(blank(values[0]) ? route.extra : values[0]));
		case "FILE":
			Item file = find(family, values[0]);
			File f = file == null ? null : new File(dir, "files/" + new File(file.content).getName());
			if (f == null || !f.isFile()) {
				reply.refuse = true;
				return reply;
			}
			reply.download = true;
			return reply.text("data", file.content).put("filedata", read(f));
		case "NC":
			String[] pics = family.attrs.getOrDefault("pic", "").split("&");
			return reply.put("pic", picture(pics[0])).put("logo", picture(pics.length > 1 ? pics[1] : ""))
					.text("data", sheet(family, find(family, values[0])));
		case "D":
			return reply.text("data", detail(family, find(family, values[0])));
		default:
			List<Item> chosen = new ArrayList<>();
			for (Item it : family.items)
				if (matches(it, route.layout, values, route.extra))
					chosen.add(it);
			if (chosen.isEmpty() && family.attrs.containsKey("none"))
				return reply.text("data", family.attrs.get("none"));
			return reply.text("data", list(route.format, chosen, page));
		}
	}

	private static boolean blank(String v) {
		return v == null || v.trim().isEmpty() || v.trim().equals("null");
	}

	private static String inf(String v) {
		return "<inf>" + v + "</inf>";
	}

	private static String tag(String name, String v) {
		return "<" + name + ">" + v + "</" + name + ">";
	}

	private String storeProfile(String device, String layout, String[] values) {
		String[] old = profile(device);
		String[] p = old == null ? new String[] { "", "", "", "" } : old.clone();
		for (int i = 0; i < layout.length() && i < values.length; i++)
			p["ngta".indexOf(layout.charAt(i))] = values[i];
		profiles.put(device, p);
		return "ok";
	}

	private String[] profile(String device) {
		String[] p = profiles.get(device);
		return p != null ? p : profiles.get("*");
	}

	/** The record by id, else the first one under that parent, else the first of all when no id. */
	private static Item find(Family family, String id) {
		List<Item> items = family.items;
		if (blank(id))
			return items.isEmpty() ? null : items.get(0);
		for (Item it : items)
			if (it.id.equals(id))
				return it;
		for (Item it : items)
			if (it.parents.contains(id))
				return it;
		for (Item it : items)
			if (it.under(id))
				return it;
		return null;
	}

	private boolean matches(Item it, String layout, String[] values, String extra) {
		if (extra != null && !it.has(extra))
			return false;
		for (int i = 0; i < layout.length(); i++) {
			String v = i < values.length ? values[i].trim() : "";
			if (blank(v))
				continue;
			switch (layout.charAt(i)) {
			case 'k':
				if (!it.has(v))
					return false;
				break;
			case 'r':
				if (!it.has(provinceName(v)))
					return false;
				break;
			case 'p':
				if (!it.under(v))
					return false;
				break;
			case 'l':
			case 'h':
				try {
					double bound = Double.parseDouble(v);
					if (!(layout.charAt(i) == 'l' ? it.price() >= bound : it.price() <= bound))
						return false;
				} catch (NumberFormatException e) {
					// not a price: no bound
				}
				break;
			default:
				break;
			}
		}
		return true;
	}

	private String provinceName(String v) {
		for (Item it : families.get("province").items)
			if (it.id.equals(v))
				return it.title;
		return v;
	}

	/** A tag list (protocol.md 3.1); "+n" formats are a page cut, ended by the page count. */
	private static String list(String format, List<Item> items, int page) {
		boolean paged = format.endsWith("+n");
		String shape = paged ? format.substring(0, format.length() - 2) : format;
		List<Item> shown = items;
		if (paged) {
			int from = (int) Math.min(items.size(), (long) page * PAGE_SIZE);
			shown = items.subList(from, Math.min(items.size(), from + PAGE_SIZE));
		} else if (items.isEmpty()) {
			shown = List.of(Item.parse("0\t" + NO_DATA));
		}
		StringBuilder sb = new StringBuilder();
		for (Item it : shown) {
			sb.append(tag("carbrs", it.title));
			switch (shape) {
			case "L3c":
			case "L4P":
				sb.append(tag("carpri", it.content));
				break;
			case "L3p":
				sb.append(tag("picurl", it.id));
				break;
			case "L3w":
				sb.append(tag("wapurl", it.content));
				break;
			case "L4T":
				sb.append(tag("carmod", it.content)).append(tag("carpri", it.note));
				break;
			default:
				break;
			}
			sb.append(tag("cardid", it.id));
			if (shape.equals("L4P"))
				sb.append(tag("pubtime", it.note));
		}
		if (paged)
			sb.append(tag("int", String.valueOf(Math.max(1, (items.size() + PAGE_SIZE - 1) / PAGE_SIZE))));
		return sb.toString();
	}

	private String attr(Family family, String key) {
		Family defaults = families.get("defaults");
		String v = family.attrs.containsKey(key) ? family.attrs.get(key) : defaults.attrs.getOrDefault(key, "");
		return v.startsWith("@") ? defaults.attrs.getOrDefault(key + "." + v.substring(1), "") : v;
	}

	private String fill(String template, Family family, Item it, String text) {
		String pic = attr(family, "pic");
		return template.replace("{id}", it.id).replace("{title}", it.title).replace("{content}", it.content)
				.replace("{note}", it.note).replace("{phone}", it.phone).replace("{text}", text)
				.replace("{pic}", pic.isEmpty() ? "" : "<div <center>!><img>" + pic + "</img></div>");
	}

	/** A detail page (protocol.md 3.2): the body's div blocks, then the <inf> trailer. */
	private String detail(Family family, Item it) {
		if (it == null)
			return "<div!>" + NO_DATA + "</div>";
		String text = it.text.isEmpty() ? fill(attr(family, "text"), family, it, "") : it.text;
		return fill(attr(family, "body"), family, it, text) + fill(attr(family, "trailer"), family, it, text);
	}

	/** The new-car sheet (protocol.md 3.7): three |-separated runs of <carinf>, then the share text. */
	private String sheet(Family family, Item it) {
		String[] parts = (it == null ? "" : it.text).split("\\|", -1);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < SHEET_SIZES.length; i++) {
			String[] v = i < parts.length ? parts[i].split(";", -1) : new String[0];
			if (i > 0)
				sb.append('|');
			for (int j = 0; j < Math.max(v.length, SHEET_SIZES[i]); j++)
				sb.append(tag("carinf", j < v.length ? v[j] : ""));
		}
		return it == null ? sb.toString() : sb + fill(attr(family, "trailer"), family, it, "");
	}

	private static String pairs(Family family) {
		StringBuilder sb = new StringBuilder();
		for (Item it : family.items)
			sb.append(tag("name", it.title)).append(tag("id", it.id));
		return sb.toString();
	}

	/** focus.xml (protocol.md 3.8): the client cuts </SMS> plus four characters after each record. */
	private static String focusXml(Family family) {
		StringBuilder sb = new StringBuilder();
		for (Item it : family.items)
			sb.append(tag("ADInfo", it.title)).append(tag("pubtim", it.content))
					.append(tag("imgurl", it.note.isEmpty() ? "noimage" : it.note))
					.append(tag("imgur1", it.tags.isEmpty() ? "noimage" : it.tags)).append(tag("ADconx", it.text))
					.append(tag("SMS", it.phone)).append("\r\n\r\n");
		return sb.toString();
	}

	/**
	 * waiting.txt (protocol.md 3.9): the tips, then a last field that MainMenu.checkNewRelease takes
	 * as "registered" when it is not empty: the device's phone (or "-") once a profile is known.
	 */
	private String waiting(String device) {
		String[] p = profile(device);
		String last = p == null ? "" : blank(p[2]) ? "-" : p[2];
		return String.join("<@#>", tips) + "<@#>" + last;
	}

	/** A picture by name, folders dropped; FNk-m is picture m of focus record k. */
	private byte[] picture(String name) {
		String base = name == null ? "" : name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		Matcher m = FOCUS_PICTURE.matcher(base);
		List<Item> focus = families.get("focus").items;
		if (m.matches() && Integer.parseInt(m.group(1)) >= 1 && Integer.parseInt(m.group(1)) <= focus.size()) {
			Item it = focus.get(Integer.parseInt(m.group(1)) - 1);
			base = m.group(2).equals("1") ? it.note : it.tags;
		}
		File f = new File(dir, "pics/" + base);
		return base.isEmpty() || !f.isFile() ? new byte[0] : read(f);
	}

	private static byte[] read(File f) {
		try {
			return Files.readAllBytes(f.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
