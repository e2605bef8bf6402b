/*
 * Stand-in for the app's web service, "SanskarService" (the server-URL setting,
 * http://localhost:8765/SanskarService/). A small HTTP server on localhost:8765 that answers every
 * method the app calls, computing each reply from stubs/server/data/sanskar.json, and serves the
 * files those replies point to (images with their Thumb/ copies, audio, PDFs) from
 * stubs/server/files under /files/. Paths are relative to the working directory (the project root).
 */
package com.melrinex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class StubServer {

	public static final int PORT = 8765;
	static final String strServiceRoot = "/SanskarService/", strFilesRoot = "/files/";
	static final File fileDataFile = new File("stubs/server/data/sanskar.json");
	static final File fileFilesDir = new File("stubs/server/files");
	static final DateTimeFormatter dtfServer = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	/** Keys whose stored values are file paths under /files/, answered as URLs on this server. */
	static final List<String> alFileKeys = Arrays.asList("ImagePath", "AudioPath", "PatrikaPath", "URL");

	static HttpServer objServer;
	static JsonObject objData;
	/** Dated records are stored as days from this day, the day the server started. */
	static LocalDate dtStartDay;
	static String strFilesURL;

	/** Starts the server once per JVM; later calls only return the port. */
	public static synchronized int start() {
		if (objServer != null)
			return PORT;
		try (Reader reader = new InputStreamReader(Files.newInputStream(fileDataFile.toPath()), StandardCharsets.UTF_8)) {
			objData = JsonParser.parseReader(reader).getAsJsonObject();
			dtStartDay = LocalDate.now();
			final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
			strFilesURL = "http://localhost:" + server.getAddress().getPort() + strFilesRoot;
			server.createContext(strServiceRoot, StubServer::handleService);
			server.createContext(strFilesRoot, StubServer::handleFile);
			server.createContext("/", exchange -> send(exchange, 404, new byte[0], "text/plain"));
			server.setExecutor(Executors.newCachedThreadPool(runnable -> {
				Thread thread = new Thread(runnable, "stubserver");
				thread.setDaemon(true);
				return thread;
			}));
			// The dispatcher thread takes the daemon state of the thread that starts it: a daemon
			// starter keeps the server from holding the JVM open after the tests or the start.
			Thread starter = new Thread(server::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			objServer = server;
		} catch (BindException e) {
			// The port is held by this server loaded by another class loader of this JVM (a second
			// Robolectric sandbox) or run by hand; that one answers the same data.
			return PORT;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		return PORT;
	}

	/** Runs the server by hand, from the project root, until the process is stopped. */
	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("Stub server on http://localhost:" + PORT + strServiceRoot);
		Thread.currentThread().join();
	}

	/** A bad method or parameter; answered with 404. */
	static class NotFound extends RuntimeException {
	}

	// Requests

	static void handleService(HttpExchange exchange) throws IOException {
		try {
			String[] arrParts = exchange.getRequestURI().getPath().substring(strServiceRoot.length()).split("/", -1);
			boolean bPost = exchange.getRequestMethod().equals("POST");
			if (arrParts.length < 3 || bPost != arrParts[0].equals("Search"))
				throw new NotFound();
			int iLanguage = toInt(arrParts[arrParts.length - 2]), iDevice = toInt(arrParts[arrParts.length - 1]);
			boolean bLanguage = false;
			for (JsonElement element : objData.getAsJsonArray("Languages"))
				bLanguage |= element.getAsInt() == iLanguage;
			if (!bLanguage || (iDevice != 3 && iDevice != 4))
				throw new NotFound();
			String[] arrParams = Arrays.copyOfRange(arrParts, 1, arrParts.length - 2);
			JsonArray jsonReply;
			if (bPost) {
				need(arrParams, 0);
				String strAPIName, strKeyword;
				try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
					JsonObject jsonBody = JsonParser.parseReader(reader).getAsJsonObject();
					strAPIName = jsonBody.get("APIName").getAsString();
					strKeyword = jsonBody.get("SearchKeyword").getAsString();
				} catch (RuntimeException e) {
					throw new NotFound();
				}
				jsonReply = search(strAPIName, strKeyword);
			} else
				jsonReply = answer(arrParts[0], arrParams);
			send(exchange, 200, jsonReply.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
		} catch (NotFound | IllegalArgumentException | DateTimeException e) {
			// Wrong parts, numbers or dates, an unknown id, or a body without the search keys.
			send(exchange, 404, new byte[0], "text/plain");
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, new byte[0], "text/plain");
		}
	}

	/** The reply of a GET method from its parameters (the parts between the method and the language). */
	static JsonArray answer(String strMethod, String[] arrParams) {
		switch (strMethod) {
		case "GetSantInfo":
			need(arrParams, 0);
			List<JsonObject> alSaints = list("Saints", null);
			alSaints.sort(Comparator.comparingInt(saint -> toInt(saint.get("OrderIndex").getAsString())));
			return project(alSaints, "SantID,Name,Quote,ImagePath,OrderIndex");
		case "GetSantDetail":
			need(arrParams, 1);
			return project(Arrays.asList(find("Saints", "SantID", toInt(arrParams[0]))), "Jivan,Description");
		case "GetSantImages":
			need(arrParams, 1);
			return project(list("SantImages", has("SantID", santID(arrParams[0]))), "ImageID,Title,ImagePath");
		case "GetSantVideos":
		case "GetSantKathaPravachan":
			need(arrParams, 3);
			String strList = strMethod.equals("GetSantVideos") ? "SantVideos" : "SantKathaPravachan";
			return project(page(list(strList, has("SantID", santID(arrParams[0]))), arrParams[1], arrParams[2]),
					"VideoID,VideoName,VideoPath,ImagePath");
		case "GetProgramsBySantID":
			need(arrParams, 3);
			if (!arrParams[1].equals("null") || !arrParams[2].equals("null"))
				throw new NotFound();
			return santPrograms(santID(arrParams[0]));
		case "GetCategories":
			need(arrParams, 1);
			return project(list("Categories", has("Type", type(arrParams[0]))), "CategoryID,Name,IsSant");
		case "GetBlogs":
			need(arrParams, 3);
			int iBlogCategory = category(arrParams[0], 0);
			return project(page(list("Blogs", iBlogCategory == 0 ? null : has("CategoryID", iBlogCategory)), arrParams[1], arrParams[2]),
					"BlogID,Title,Description,ImagePath,BloggerName");
		case "GetPratimas":
			need(arrParams, 1);
			int iImageCategory = category(arrParams[0], 1);
			return project(list("Pratimas", iImageCategory == 0 ? null : has("CategoryID", iImageCategory)), "ImageID,Title,ImagePath");
		case "GetAudioAlbums":
			need(arrParams, 2);
			return project(page(list("Albums", null), arrParams[0], arrParams[1]), "AlbumID,AlbumName,ImagePath");
		case "GetAudiosByAlbumID":
			need(arrParams, 1);
			int iAlbumID = find("Albums", "AlbumID", toInt(arrParams[0])).get("AlbumID").getAsInt();
			return project(list("Audios", has("AlbumID", iAlbumID)), "AudioID,AudioName,Singer,AudioPath,Duration,AlbumID");
		case "GetVideos":
			need(arrParams, 2);
			return project(page(list("Videos", null), arrParams[0], arrParams[1]), "VideoID,VideoName,VideoPath,ImagePath");
		case "GetDayPrograms":
			need(arrParams, 3);
			if (!arrParams[0].equals("v1"))
				throw new NotFound();
			return dayPrograms(LocalDate.parse(arrParams[1], dtfServer), type(arrParams[2]));
		case "GetWeekPanchang":
		case "GetPanchang":
			need(arrParams, 1);
			return panchang(LocalDate.parse(arrParams[0], dtfServer), strMethod.equals("GetPanchang") ? 1 : 7);
		case "GetSanskarPatrikaYearList":
			need(arrParams, 0);
			return patrikaYears();
		case "GetSanskarPatrika":
			need(arrParams, 1);
			String strYear = String.valueOf(toInt(arrParams[0]));
			return project(list("Patrikas", patrika -> patrika.get("Year").getAsString().equals(strYear)),
					"PatrikaID,ImagePath,PatrikaPath,Month,Year");
		case "GetLiveTV":
			need(arrParams, 0);
			return project(list("LiveTV", null), "ID,URL,IsDefault");
		default:
			throw new NotFound();
		}
	}

	/**
	 * POST Search: the records of the named method whose name or title holds the keyword, whatever
	 * the case, with that method's keys.
	 */
	static JsonArray search(String strAPIName, String strKeyword) {
		String[][] arrSearchable = {
				{ "GetSantInfo", "Saints", "Name", "SantID,Name,Quote,ImagePath,OrderIndex" },
				{ "GetAudioAlbums", "Albums", "AlbumName", "AlbumID,AlbumName,ImagePath" },
				{ "GetVideos", "Videos", "VideoName", "VideoID,VideoName,VideoPath,ImagePath" },
				{ "GetBlogs", "Blogs", "Title", "BlogID,Title,Description,ImagePath,BloggerName" },
				{ "GetPratimas", "Pratimas", "Title", "ImageID,Title,ImagePath" },
				{ "GetSantImages", "SantImages", "Title", "ImageID,Title,ImagePath" },
				{ "GetSantVideos", "SantVideos", "VideoName", "VideoID,VideoName,VideoPath,ImagePath" },
				{ "GetSantKathaPravachan", "SantKathaPravachan", "VideoName", "VideoID,VideoName,VideoPath,ImagePath" },
				{ "GetAudiosByAlbumID", "Audios", "AudioName", "AudioID,AudioName,Singer,AudioPath,Duration,AlbumID" },
				// A patrika's title ("Sanskar Patrika January 2026") is kept in the data, not sent.
				{ "GetSanskarPatrika", "Patrikas", "Title", "PatrikaID,ImagePath,PatrikaPath,Month,Year" } };
		String strLowerKeyword = strKeyword.toLowerCase();
		for (String[] arrMethod : arrSearchable)
			if (arrMethod[0].equals(strAPIName))
				return project(list(arrMethod[1],
						record -> record.get(arrMethod[2]).getAsString().toLowerCase().contains(strLowerKeyword)), arrMethod[3]);
		throw new NotFound();
	}

	/** The saint's programs from today on, one entry per date, dates ascending. */
	static JsonArray santPrograms(int iSantID) {
		TreeMap<Integer, JsonArray> mapByDay = new TreeMap<Integer, JsonArray>();
		int iToday = (int) (LocalDate.now().toEpochDay() - dtStartDay.toEpochDay());
		for (JsonObject program : list("SantPrograms", has("SantID", iSantID)))
			for (JsonElement day : program.getAsJsonArray("Days"))
				if (day.getAsInt() >= iToday)
					mapByDay.computeIfAbsent(day.getAsInt(), iDay -> new JsonArray())
							.add(project(program, "ProgramID,Title,Location,IsLiveTelecast,ProgramTime"));
		JsonArray jsonReply = new JsonArray();
		mapByDay.forEach((iDay, jsonPrograms) -> {
			JsonObject jsonDate = new JsonObject();
			jsonDate.addProperty("ProgramDate", dateTime(iDay));
			jsonDate.add("SantProgram", jsonPrograms);
			jsonReply.add(jsonDate);
		});
		return jsonReply;
	}

	/** The day's programs of that kind (0 sanskar, 1 satsang), by start time. */
	static JsonArray dayPrograms(LocalDate dtDate, int iKind) {
		int iDay = (int) (dtDate.toEpochDay() - dtStartDay.toEpochDay());
		JsonArray jsonReply = new JsonArray();
		List<JsonObject> alPrograms = list("DayPrograms", has("Kind", iKind).and(program -> onDay(program, iDay)));
		alPrograms.sort(Comparator.comparing(program -> program.get("StartTime").getAsString()));
		for (JsonObject program : alPrograms) {
			JsonObject jsonProgram = project(program, "ProgramID,Title,StartTime,IsLiveTelecast");
			jsonProgram.addProperty("ProgramDate", dateTime(iDay));
			jsonReply.add(jsonProgram);
		}
		return jsonReply;
	}

	/** The panchang of iDays days from that date. */
	static JsonArray panchang(LocalDate dtDate, int iDays) {
		int iFirstDay = (int) (dtDate.toEpochDay() - dtStartDay.toEpochDay());
		List<JsonObject> alDays = list("Panchang", day -> day.get("Day").getAsInt() >= iFirstDay && day.get("Day").getAsInt() < iFirstDay + iDays);
		alDays.sort(Comparator.comparingInt(day -> day.get("Day").getAsInt()));
		JsonArray jsonReply = new JsonArray();
		for (JsonObject day : alDays) {
			JsonObject jsonDay = project(day, "PanchangID,PanchangInfo");
			jsonDay.addProperty("Date", dateTime(day.get("Day").getAsInt()));
			jsonReply.add(jsonDay);
		}
		return jsonReply;
	}

	/** The years that have issues, newest first, each with its number of issues. */
	static JsonArray patrikaYears() {
		TreeMap<String, Integer> mapCounts = new TreeMap<String, Integer>(Comparator.reverseOrder());
		for (JsonObject patrika : list("Patrikas", null))
			mapCounts.merge(patrika.get("Year").getAsString(), 1, Integer::sum);
		JsonArray jsonReply = new JsonArray();
		mapCounts.forEach((strYear, iCount) -> {
			JsonObject jsonYear = new JsonObject();
			jsonYear.addProperty("Year", strYear);
			jsonYear.addProperty("RecordCount", iCount);
			jsonReply.add(jsonYear);
		});
		return jsonReply;
	}

	// Data helpers

	static List<JsonObject> list(String strList, Predicate<JsonObject> filter) {
		List<JsonObject> alRecords = new ArrayList<JsonObject>();
		for (JsonElement element : objData.getAsJsonArray(strList))
			if (filter == null || filter.test(element.getAsJsonObject()))
				alRecords.add(element.getAsJsonObject());
		return alRecords;
	}

	static Predicate<JsonObject> has(String strKey, int iValue) {
		return record -> record.get(strKey).getAsInt() == iValue;
	}

	static boolean onDay(JsonObject record, int iDay) {
		for (JsonElement day : record.getAsJsonArray("Days"))
			if (day.getAsInt() == iDay)
				return true;
		return false;
	}

	static JsonObject find(String strList, String strKey, int iValue) {
		List<JsonObject> alRecords = list(strList, has(strKey, iValue));
		if (alRecords.isEmpty())
			throw new NotFound();
		return alRecords.get(0);
	}

	static int santID(String strParam) {
		return find("Saints", "SantID", toInt(strParam)).get("SantID").getAsInt();
	}

	/** 0 for all, or the ID of a category of that type that is no saint's (GetSantImages answers those). */
	static int category(String strParam, int iType) {
		int iCategoryID = toInt(strParam);
		if (iCategoryID != 0 && list("Categories", has("CategoryID", iCategoryID).and(has("Type", iType))
				.and(category -> !category.get("IsSant").getAsBoolean())).isEmpty())
			throw new NotFound();
		return iCategoryID;
	}

	/** 0 or 1: a category type or a program kind. */
	static int type(String strParam) {
		int iType = toInt(strParam);
		if (iType != 0 && iType != 1)
			throw new NotFound();
		return iType;
	}

	/** Page p of size n (from 1): records (p-1)*n to p*n-1; past the end, none. */
	static List<JsonObject> page(List<JsonObject> alRecords, String strPage, String strSize) {
		int iPage = toInt(strPage), iSize = toInt(strSize);
		if (iPage < 1 || iSize < 1)
			throw new NotFound();
		long lFrom = (long) (iPage - 1) * iSize;
		if (lFrom >= alRecords.size())
			return new ArrayList<JsonObject>();
		return alRecords.subList((int) lFrom, (int) Math.min(alRecords.size(), lFrom + iSize));
	}

	static JsonArray project(List<JsonObject> alRecords, String strKeys) {
		JsonArray jsonReply = new JsonArray();
		for (JsonObject record : alRecords)
			jsonReply.add(project(record, strKeys));
		return jsonReply;
	}

	/** The record with just those keys; file paths become URLs on this server. */
	static JsonObject project(JsonObject record, String strKeys) {
		JsonObject jsonRecord = new JsonObject();
		for (String strKey : strKeys.split(",")) {
			JsonElement value = record.get(strKey);
			if (alFileKeys.contains(strKey))
				jsonRecord.addProperty(strKey, strFilesURL + value.getAsString());
			else
				jsonRecord.add(strKey, value.deepCopy());
		}
		return jsonRecord;
	}

	static String dateTime(int iDay) {
		return dtStartDay.plusDays(iDay).format(dtfServer) + "T00:00:00";
	}

	static int toInt(String strParam) {
		return Integer.parseInt(strParam);
	}

	static void need(String[] arrParams, int iCount) {
		if (arrParams.length != iCount)
			throw new NotFound();
	}

	// Files

	/** GET or HEAD /files/...: the file, or the part a "Range: bytes=from-[to]" header asks for. */
	static void handleFile(HttpExchange exchange) throws IOException {
		String strPath = exchange.getRequestURI().getPath().substring(strFilesRoot.length());
		File file = new File(fileFilesDir, strPath);
		boolean bHead = exchange.getRequestMethod().equals("HEAD");
		if (strPath.contains("..") || !file.isFile() || !(bHead || exchange.getRequestMethod().equals("GET"))) {
			send(exchange, 404, new byte[0], "text/plain");
			return;
		}
		byte[] arrBytes = Files.readAllBytes(file.toPath());
		String strName = file.getName().toLowerCase();
		String strType = strName.endsWith(".png") ? "image/png" : strName.endsWith(".mp3") ? "audio/mpeg"
				: strName.endsWith(".pdf") ? "application/pdf" : strName.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
				: "application/octet-stream";
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		String strRange = exchange.getRequestHeaders().getFirst("Range");
		int iCode = 200;
		if (strRange != null && strRange.matches("bytes=\\d+-\\d*")) {
			String[] arrRange = strRange.substring(6).split("-", -1);
			long lFrom = Long.parseLong(arrRange[0]);
			long lTo = arrRange[1].isEmpty() ? arrBytes.length - 1 : Math.min(Long.parseLong(arrRange[1]), arrBytes.length - 1);
			if (lFrom >= arrBytes.length || lFrom > lTo) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + arrBytes.length);
				send(exchange, 416, new byte[0], "text/plain");
				return;
			}
			exchange.getResponseHeaders().set("Content-Range", "bytes " + lFrom + "-" + lTo + "/" + arrBytes.length);
			arrBytes = Arrays.copyOfRange(arrBytes, (int) lFrom, (int) lTo + 1);
			iCode = 206;
		}
		if (bHead) {
			exchange.getResponseHeaders().set("Content-Type", strType);
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(arrBytes.length));
			exchange.sendResponseHeaders(iCode, -1);
			exchange.close();
		} else
			send(exchange, iCode, arrBytes, strType);
	}

	static void send(HttpExchange exchange, int iCode, byte[] arrBytes, String strType) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", strType);
		exchange.sendResponseHeaders(iCode, arrBytes.length == 0 ? -1 : arrBytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(arrBytes);
		}
	}
}
