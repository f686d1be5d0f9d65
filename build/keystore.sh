#!/bin/bash
# Makes the stand-in backend's key and certificate for api.example, once: the backend serves the
# API over HTTPS with it, and the tests' JVM trusts it as the phone would trust the real server's.
set -e
cd "$(dirname "$0")/.."
store=target/backend.p12
mkdir -p target
[ -f "$store" ] || keytool -genkeypair -alias api.example -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=api.example -ext SAN=dns:api.example -storetype PKCS12 -keystore "$store" \
    -storepass stand-in -keypass stand-in
