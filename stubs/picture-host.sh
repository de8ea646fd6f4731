#!/bin/bash
# Stand-in picture host: serves stubs/pictures/ on localhost:8123 for R.array.photos_array.
exec python3 -m http.server 8123 --bind 127.0.0.1 --directory "$(dirname "$0")/pictures"
