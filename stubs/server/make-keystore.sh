#!/bin/sh
# Creates the server stand-in's TLS key (target/stub-keystore.p12) and a trust store holding its
# certificate (target/stub-truststore.p12), both with password "changeit". Not committed: run it
# before the tests or the start (STUB_OUT=dir writes elsewhere). The names are those in stubs/server/hosts.
set -e
cd "$(dirname "$0")/../.."
O=${STUB_OUT:-target}
mkdir -p "$O"
rm -f "$O"/stub-keystore.p12 "$O"/stub-truststore.p12 "$O"/stub-cert.pem
SAN="dns:localhost,ip:127.0.0.1"
for h in $(grep -v '^#' stubs/server/hosts | awk '{print $2}' | grep -v '^localhost$'); do SAN="$SAN,dns:$h"; done
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
  -ext "san=$SAN" -storetype PKCS12 -keystore "$O"/stub-keystore.p12 -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias stub -keystore "$O"/stub-keystore.p12 -storepass changeit -file "$O"/stub-cert.pem
keytool -importcert -noprompt -alias stub -file "$O"/stub-cert.pem -storetype PKCS12 \
  -keystore "$O"/stub-truststore.p12 -storepass changeit
