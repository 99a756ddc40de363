package json;

public class JsonConverter extends JsonParser {
}
