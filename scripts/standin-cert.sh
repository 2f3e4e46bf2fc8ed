#!/bin/sh
# Points the host names the code calls (stubs/server/hosts, one a line) at the stand-in server for the test JVM:
#   <builddir>/standin/hosts        - for jdk.net.hosts.file: every name at the stand-in address
#   <builddir>/standin/server.p12   - the stand-in's own key and certificate, naming every host
#   <builddir>/standin/trust.p12    - a trust store holding only that certificate (javax.net.ssl.trustStore)
# usage: standin-cert.sh <basedir> <builddir> <address>
set -eu
BASE="$1"; D="$2/standin"; ADDR="$3"
NAMES=$(grep -v '^\s*#' "$BASE/stubs/server/hosts" | tr -s ' \t' '\n' | grep -v '^$' | sort -u)
mkdir -p "$D"
{ echo "127.0.0.1 localhost"; for n in $NAMES; do echo "$ADDR $n"; done; } > "$D/hosts.new"
if [ -f "$D/server.p12" ] && cmp -s "$D/hosts.new" "$D/hosts"; then rm "$D/hosts.new"; exit 0; fi
mv "$D/hosts.new" "$D/hosts"
SAN="ip:$ADDR,ip:127.0.0.1,dns:localhost"
for n in $NAMES; do SAN="$SAN,dns:$n"; done
rm -f "$D/server.p12" "$D/trust.p12" "$D/server.crt"
keytool -genkeypair -keystore "$D/server.p12" -storetype PKCS12 -storepass standin -keypass standin \
  -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in" -ext "SAN=$SAN" 2>/dev/null
keytool -exportcert -keystore "$D/server.p12" -storepass standin -alias standin -file "$D/server.crt" 2>/dev/null
keytool -importcert -noprompt -keystore "$D/trust.p12" -storetype PKCS12 -storepass standin -alias standin \
  -file "$D/server.crt" 2>/dev/null
echo "stand-in: $(echo "$NAMES" | wc -l) host names at $ADDR"
