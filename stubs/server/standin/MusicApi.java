/*
 * Stand-in backend, background music: tags, each tag's top songs, paged search, paged songs of a
 * tag and a seeded shuffle, from music.json. Each song's file is a short WAV tone made here.
 */
package standin;

import com.zachary.ffmpeg.FFmpegUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

public class MusicApi {

    /** A tag as the app reads it. */
    static class Tag {
        String bgmTagName;

        Tag(String name) {
            bgmTagName = name;
        }
    }

    /** A song as the app reads it. */
    static class Song {
        long uid;
        String bgmSongName;
        String bgmResourceUrl;
    }

    static class Seed {
        List<String> tags;
        List<SeedSong> songs;
    }

    static class SeedSong {
        long uid;
        String bgmSongName;
        List<String> tags;
    }

    private final BackendServer server;
    final Seed seed = BackendServer.seed("music.json", Seed.class);

    MusicApi(BackendServer server) {
        this.server = server;
        server.route("api/bgm/tags", call -> {
            List<Tag> tags = new ArrayList<>();
            for (String name : seed.tags) {
                tags.add(new Tag(name));
            }
            return tags;
        });
        server.route("api/bgm/top", call -> {
            int count = Integer.parseInt(call.param("count"));
            Map<String, List<Song>> top = new LinkedHashMap<>();
            for (String tag : seed.tags) {
                List<Song> songs = songs(song -> song.tags.contains(tag));
                if (!songs.isEmpty()) {
                    top.put(tag, songs.subList(0, Math.min(count, songs.size())));
                }
            }
            return top;
        });
        server.route("api/bgm/search", call -> page(songs(song -> song.bgmSongName.contains(call.param("keyword", ""))), call));
        server.route("api/bgm/byTag", call -> {
            String tag = call.param("tag");
            return page(songs(song -> song.tags.contains(tag)), call);
        });
        server.route("api/bgm/recommended", call -> {
            List<Song> songs = songs(song -> true);
            Collections.shuffle(songs, new Random(Long.parseLong(call.param("randSeed"))));
            return page(songs, call);
        });
        for (SeedSong song : seed.songs) {
            server.route("bgm/" + song.uid + ".wav", call -> new BackendServer.Raw("audio/wav", tone(song.uid)));
        }
    }

    private List<Song> songs(Predicate<SeedSong> filter) {
        List<Song> songs = new ArrayList<>();
        for (SeedSong seedSong : seed.songs) {
            if (filter.test(seedSong)) {
                Song song = new Song();
                song.uid = seedSong.uid;
                song.bgmSongName = seedSong.bgmSongName;
                song.bgmResourceUrl = server.url() + "bgm/" + seedSong.uid + ".wav";
                songs.add(song);
            }
        }
        return songs;
    }

    /** One 1-based page; a page shorter than pageSize is the last. */
    private static List<Song> page(List<Song> songs, BackendServer.Call call) throws BackendServer.ApiError {
        int page = Integer.parseInt(call.param("page"));
        int size = Integer.parseInt(call.param("pageSize"));
        if (page < 1 || size < 1) {
            throw new BackendServer.ApiError(1, "分页参数错误");
        }
        int from = Math.min(songs.size(), (page - 1) * size);
        return new ArrayList<>(songs.subList(from, Math.min(songs.size(), from + size)));
    }

    /** Two seconds of a 8 kHz mono 16-bit WAV tone, its pitch set by the song's uid. */
    static byte[] tone(long uid) {
        int rate = 8000;
        short[] samples = new short[rate * 2];
        double frequency = 220 + 10 * (uid % 50);
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) (8000 * Math.sin(2 * Math.PI * frequency * i / rate));
        }
        return FFmpegUtil.wav(rate, samples);
    }
}
