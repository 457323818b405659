#!/usr/bin/env python3
"""Resource step of the build: unpacks the AARs that Maven copied to target/aar, links the app's and
the libraries' resources with Debian's aapt, writes R for the app and for each library package, puts
the AARs' classes on the class paths and tells Robolectric where the resources are."""
import glob, os, re, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
PACKAGE = "com.mobile.shiromamismart"
T = "target"


def unpack(scope):
    libs = []
    for aar in sorted(glob.glob(f"{T}/aar/{scope}/**/*.aar", recursive=True)):
        out = aar[:-4]
        if not os.path.isdir(out):
            zipfile.ZipFile(aar).extractall(out)
            patch(out)
        libs.append(out)
    return libs


def patch(lib):
    """aapt v1 rejects three aapt2-era constructs that some AARs hold."""
    for path in glob.glob(f"{lib}/res/**/*.xml", recursive=True):
        text = open(path, encoding="utf-8").read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'<attr [^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), new)
        if "/layout" in path:
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def classes(libs, dest):
    os.makedirs(dest, exist_ok=True)
    for lib in libs:
        for jar in [f"{lib}/classes.jar"] + glob.glob(f"{lib}/libs/*.jar"):
            if os.path.exists(jar):
                zipfile.ZipFile(jar).extractall(dest)


def symbols(path):
    table = {}
    for line in open(path):
        kind, typ, name, value = line.rstrip("\n").split(" ", 3)
        table[(typ, name)] = (kind, value)
    return table


def library_r(lib, app):
    """R of one library package, holding that library's symbols with the ids aapt gave."""
    if not os.path.exists(f"{lib}/R.txt"):
        return
    package = re.search(r'package="([^"]+)"', open(f"{lib}/AndroidManifest.xml").read()).group(1)
    types = {}
    for key in symbols(f"{lib}/R.txt"):
        if key in app:
            types.setdefault(key[0], []).append(key)
    out = f"{T}/generated-sources/aapt/{package.replace('.', '/')}/R.java"
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, "w") as f:
        f.write(f"package {package};\npublic final class R {{\n")
        for typ, keys in sorted(types.items()):
            f.write(f"  public static final class {typ} {{\n")
            for key in keys:
                kind, value = app[key]
                f.write(f"    public static final {kind} {key[1]} = {value};\n")
            f.write("  }\n")
        f.write("}\n")


def main():
    main_libs, test_libs = unpack("main"), unpack("test")
    os.makedirs(f"{T}/android", exist_ok=True)
    os.makedirs(f"{T}/generated-sources/aapt", exist_ok=True)
    res = ["-S", "src/main/res"]
    for lib in main_libs:
        if os.path.isdir(f"{lib}/res"):
            res += ["-S", f"{lib}/res"]
    subprocess.run(["aapt", "package", "-f", "--auto-add-overlay", "--no-crunch", "-m",
                    "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK,
                    "-J", f"{T}/generated-sources/aapt", "-F", f"{T}/android/resources.ap_",
                    "--output-text-symbols", f"{T}/android"] + res, check=True)
    app = symbols(f"{T}/android/R.txt")
    for lib in main_libs:
        library_r(lib, app)
    classes(main_libs, f"{T}/classes")
    classes(test_libs, f"{T}/test-aar-classes")
    config = f"{T}/test-classes/com/android/tools/test_config.properties"
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write(f"android_merged_manifest={os.path.abspath('src/main/AndroidManifest.xml')}\n")
        f.write(f"android_resource_apk={os.path.abspath(T + '/android/resources.ap_')}\n")
        f.write(f"android_custom_package={PACKAGE}\n")


if __name__ == "__main__":
    sys.exit(main())
