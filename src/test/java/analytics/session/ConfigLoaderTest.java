package analytics.session;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.http.HttpResponse;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    @Test
    public void anAnswerWithoutEntriesEndsTheEventsLoadingAsAnError() {
        List<String> errors = new ArrayList<>();
        List<String> results = new ArrayList<>();
        EventConfig.register("level_up", new EventConfig(results::add, errors::add));

        HttpResponse response = new HttpResponse();
        response.setCode(200);
        // the answer's state (under its hidden key) is 0: nothing to load
        response.setBody("{\"\": 0}");
        new ConfigLoader().handleResponse(response, "level_up");

        assertEquals(List.of("level_up"), errors);
        assertEquals(List.of(), results);
    }
}
