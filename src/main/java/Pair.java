// A key and its value.
class Pair {

    String key;
    String value;

    Pair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    String getKey() {
        return key;
    }

    String getValue() {
        return value;
    }
}
