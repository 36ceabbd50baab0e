#!/bin/bash
# Backend stand-in (not the real backend): makes the stand-in's self-signed TLS certificate.
# Usage: backend-cert.sh <dir>   (the pom passes ${project.build.directory}/backend)
# Writes, if missing: <dir>/keystore.p12 (key + certificate, SAN = every host the app calls) and
# <dir>/truststore.p12 (that certificate only), both PKCS12 with password "standin", and the
# per-fork hosts files. Nothing is committed.
set -euo pipefail
DIR="${1:?usage: backend-cert.sh <dir>}"
PASS=standin
HOSTS="api.example api.conference.example events.example app.example media.example portal.example client.example unfccc.jalnono.com localhost"
mkdir -p "$DIR"
# one hosts file per test fork (hosts-N points every host at 127.0.0.N), so parallel forks each run
# their own stand-in on port 443
for n in 1 2 3 4; do
  sed "s/^127\.0\.0\.1\b/127.0.0.$n/" "$(dirname "$0")/../stubs/backend/hosts" > "$DIR/hosts-$n"
done
if [ -s "$DIR/keystore.p12" ] && [ -s "$DIR/truststore.p12" ]; then exit 0; fi
rm -f "$DIR/keystore.p12" "$DIR/truststore.p12" "$DIR/backend.crt"
SAN=""
for h in $HOSTS; do SAN="${SAN:+$SAN,}dns:$h"; done
SAN="$SAN,ip:127.0.0.1"
keytool -genkeypair -noprompt -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=api.example, OU=Backend stand-in, O=Jalnono dev" -ext "SAN=$SAN" \
  -storetype PKCS12 -keystore "$DIR/keystore.p12" -storepass "$PASS" -keypass "$PASS" >/dev/null 2>&1
keytool -exportcert -noprompt -alias backend -keystore "$DIR/keystore.p12" -storepass "$PASS" -rfc -file "$DIR/backend.crt" >/dev/null 2>&1
keytool -importcert -noprompt -alias backend -file "$DIR/backend.crt" \
  -storetype PKCS12 -keystore "$DIR/truststore.p12" -storepass "$PASS" >/dev/null 2>&1
echo "backend stand-in: certificate made in $DIR"
